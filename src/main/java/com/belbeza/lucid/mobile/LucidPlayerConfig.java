package com.belbeza.lucid.mobile;

import android.content.res.Resources;

/**
 * The app's settings, read from its resources (res/values/config.xml).
 */
public class LucidPlayerConfig {
  /** 1: the entity pager holds all entities; otherwise only the remaining ones. */
  public static final int ENTITY_PAGER_MODE = 0;
  
  private static Resources res() {
    return LucidPlayer.getInstance().getResources();
  }
  
  public static boolean useCustomSearch() {
    return res().getBoolean(R.bool.use_custom_search);
  }
  
  public static boolean entityFastScroll() {
    return res().getBoolean(R.bool.entity_fast_scroll);
  }
  
  public static boolean useCustomTypeFace() {
    return res().getBoolean(R.bool.use_custom_type_face);
  }
  
  public static boolean enableReporting() {
    return res().getBoolean(R.bool.enable_reporting);
  }
  
  public static String reportingActionName() {
    return res().getString(R.string.reporting_action_name);
  }
}
