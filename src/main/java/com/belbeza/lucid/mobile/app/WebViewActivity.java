/*
 * Fills the screen with a WebView that loads a page from the app's assets, taking the page's
 * relative path and the screen title from the intent extras.
 */
package com.belbeza.lucid.mobile.app;

import android.os.Bundle;
import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.constants.Constants;
import com.belbeza.lucid.mobile.app.tools.LucidActivity;

/**
 * Shows the asset page at EXTRAS_CONTENT_PATH, titled EXTRAS_TITLE.
 */
public class WebViewActivity extends LucidActivity implements Constants {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    setContentView(webView);
    getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRAS_TITLE));
    webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra(EXTRAS_CONTENT_PATH));
  }
}
