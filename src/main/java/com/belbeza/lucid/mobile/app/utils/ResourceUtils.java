package com.belbeza.lucid.mobile.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belbeza.lucid.mobile.LucidPlayer;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {
  
  /** The string resource of that name, looked up in the app's package. */
  public static String getString(String name) {
    Context context = LucidPlayer.getInstance();
    return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
  }
  
  /** An image in assets, as a drawable. */
  public static Drawable getAssetDrawable(String path) throws IOException {
    InputStream in = LucidPlayer.getInstance().getAssets().open(path);
    try {
      return Drawable.createFromStream(in, path);
    } finally {
      in.close();
    }
  }
}
