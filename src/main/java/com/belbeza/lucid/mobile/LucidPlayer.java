package com.belbeza.lucid.mobile;

import android.app.Application;

import com.belbeza.lucid.mobile.app.download.XAPKFile;
import com.belbeza.lucid.mobile.core.db.DatabaseHelper;
import com.belbeza.lucid.mobile.core.key.PlayerKey;
import com.belbeza.lucid.mobile.core.model.Key;
import com.belbeza.lucid.mobile.core.utils.L;

import java.sql.SQLException;

/**
 * The player's application: holds the key's database, the played key and its runtime state. The
 * app says through the abstract members how it is licensed and packaged.
 */
public abstract class LucidPlayer extends Application {
  private static final String LOG_TAG = "LucidPlayer";
  private static LucidPlayer sInstance;
  
  private final PlayerKey mPlayerKey = new PlayerKey();
  private DatabaseHelper mHelper;
  private Key mSelectedKey;
  
  public LucidPlayer() {
    sInstance = this;
  }
  
  public static LucidPlayer getInstance() {
    return sInstance;
  }
  
  public abstract String getAppPublicKey();
  public abstract byte[] getAppSalt();
  public abstract boolean getAppNeedsLicense();
  public abstract boolean getAppNeedsExpansionFile();
  public abstract boolean isResourceInExpansionFile(String filePath);
  public abstract XAPKFile[] getXAPKFiles();
  
  @Override
  public void onCreate() {
    super.onCreate();
    mHelper = new DatabaseHelper(this);
  }
  
  public PlayerKey getPlayerKey() {
    return mPlayerKey;
  }
  
  public DatabaseHelper getHelper() {
    return mHelper;
  }
  
  public Key getSelectedKey() {
    return mSelectedKey;
  }
  
  /**
   * Loads the key from its database and fires init_key; may run off the UI thread.
   */
  public void initKey() {
    L.d(LOG_TAG, "initKey...");
    try {
      mSelectedKey = mHelper.getDao(Key.class).queryForAll().get(0);
      mPlayerKey.init(mHelper.getEntityDao().queryForAll());
    } catch(SQLException e) {
      L.e(LOG_TAG, "exception loading the key: " + e.getMessage(), e);
    }
  }
}
