package com.belbeza.lucid.mobile.app.listener;

public interface SearchListener {
  /** Called after filtering; filtered says whether a filter is active. */
  void searchResults(boolean filtered);
}
