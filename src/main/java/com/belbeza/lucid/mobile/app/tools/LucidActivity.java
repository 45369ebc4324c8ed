/*
 * Base activity that gets the shared player key and database helper from the application
 * singleton, and can restyle the action bar title.
 */
package com.belbeza.lucid.mobile.app.tools;

import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.R;
import com.belbeza.lucid.mobile.core.db.DatabaseHelper;
import com.belbeza.lucid.mobile.core.key.PlayerKey;

/**
 * The player's activities: reach the played key and its database.
 */
public class LucidActivity extends AppCompatActivity {
  
  /**
   * Both getters go through LucidPlayer.getInstance(), so they depend on the application object
   * having been constructed.
   */
  public PlayerKey getPlayerKey() {
    return LucidPlayer.getInstance().getPlayerKey();
  }
  
  public DatabaseHelper getHelper() {
    return LucidPlayer.getInstance().getHelper();
  }
  
  /** Sets the custom typeface on the action bar's title. */
  protected void initActionBarTypeFace() {
    // The layout must hold a view with id action_bar; only its direct TextView children change.
    ViewGroup actionBar = findViewById(R.id.action_bar);
    for(int i = 0; i < actionBar.getChildCount(); i++) {
      if(actionBar.getChildAt(i) instanceof TextView) {
        ((TextView) actionBar.getChildAt(i)).setTypeface(Typeface.SERIF);
      }
    }
  }
}
