package com.belbeza.lucid.mobile.app.tools;

import android.support.v4.app.ListFragment;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.core.db.DatabaseHelper;
import com.belbeza.lucid.mobile.core.key.PlayerKey;

/**
 * The player's list fragments: reach the played key and its database.
 */
public class LucidListFragment extends ListFragment {
  
  public PlayerKey getPlayerKey() {
    return LucidPlayer.getInstance().getPlayerKey();
  }
  
  public DatabaseHelper getHelper() {
    return LucidPlayer.getInstance().getHelper();
  }
}
