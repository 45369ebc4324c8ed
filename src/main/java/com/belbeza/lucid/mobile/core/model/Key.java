/*
 * Maps the keys table; LucidPlayer.initKey takes its first row as the selected key.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The played key's own settings.
 */
@DatabaseTable(tableName = "keys")
public class Key {
  @DatabaseField(columnName = "_id", id = true)
  private int mId;
  
  /**
   * The per-key reporting switch.
   */
  @DatabaseField(columnName = "enable_reporting")
  private boolean mEnableReporting;
  
  public boolean getEnableReporting() {
    return mEnableReporting;
  }
}
