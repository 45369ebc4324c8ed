/*
 * Reads an image list, a title and a start index from the launching intent and shows the images
 * full screen in a ViewPager, one page per image. Each page's asset is decoded only when the pager
 * asks for that position.
 */
package com.belbeza.lucid.mobile.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbeza.lucid.mobile.app.tools.LucidActivity;
import com.belbeza.lucid.mobile.app.utils.ResourceUtils;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.utils.L;

import java.io.IOException;
import java.util.List;

/**
 * Pages through the images in extra "images", one each, opened at "index" and titled "title".
 */
public class ImageViewerActivity extends LucidActivity {
  private static final String LOG_TAG = "ImageViewerActivity";
  
  private List<EntityImage> mImages;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter takes its page count from this list, so the intent is expected to carry it.
    mImages = getIntent().getParcelableArrayListExtra("images");
    getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    
    ViewPager viewPager = new ViewPager(this);
    viewPager.setAdapter(new ImagePagerAdapter());
    // The adapter is set first because ViewPager needs a count before it can move to a page; an
    // index past the last image is clamped to the last page.
    viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    setContentView(viewPager);
  }
  
  private class ImagePagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return mImages.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // A page whose asset cannot be read still gets an empty ImageView, so there is one view for
      // each position.
      ImageView imageView = new ImageView(ImageViewerActivity.this);
      try {
        imageView.setImageDrawable(ResourceUtils.getAssetDrawable(mImages.get(position).getPath()));
      } catch(IOException e) {
        L.e(LOG_TAG, "exception loading image: " + e.getMessage(), e);
      }
      container.addView(imageView);
      return imageView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
      // The key object for each page is its ImageView, which is why destroyItem can cast it back
      // to a View and remove it.
      return view == object;
    }
  }
}
