package com.belbeza.lucid.mobile.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belbeza.lucid.mobile.app.tools.LucidActivity;

/**
 * Holds the remaining entities' list. Back goes to that fragment first.
 */
public class MainActivity extends LucidActivity {
  
  public interface MainFragment {
    /** Returns true where the fragment consumed the back press. */
    boolean onBackButtonPressed();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EntitiesRemainingFragment()).commit();
    }
  }
  
  @Override
  public void onBackPressed() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
    if(!(fragment instanceof MainFragment && ((MainFragment) fragment).onBackButtonPressed())) {
      super.onBackPressed();
    }
  }
}
