package com.belbeza.lucid.mobile.app.listener;

public interface ThumbnailListener {
  /** itemType 3 is an entity. */
  void thumbnailClicked(byte itemType, int itemId);
}
