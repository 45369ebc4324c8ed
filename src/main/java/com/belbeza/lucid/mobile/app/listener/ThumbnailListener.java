package com.belbeza.lucid.mobile.app.listener;

public interface ThumbnailListener {
  /** The item type of an entity's thumbnail. */
  byte ITEM_TYPE_ENTITY = 3;

  void thumbnailClicked(byte itemType, int itemId);
}
