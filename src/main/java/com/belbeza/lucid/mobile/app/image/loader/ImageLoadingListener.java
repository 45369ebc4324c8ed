/*
 * Callbacks for loading an image URI into a view: one at the start, one with the loaded bitmap.
 */
package com.belbeza.lucid.mobile.app.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadingListener {
  void onLoadingStarted(String imageUri, ImageView view);
  
  void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage);
}
