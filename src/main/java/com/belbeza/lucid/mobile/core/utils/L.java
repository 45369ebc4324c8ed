/*
 * Each method forwards its tag, message and, for errors, throwable unchanged to the matching Log
 * level.
 */
package com.belbeza.lucid.mobile.core.utils;

import android.util.Log;

/**
 * Logging on android.util.Log.
 */
public class L {
  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }
  
  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }
  
  public static void e(String tag, String msg, Throwable t) {
    Log.e(tag, msg, t);
  }
}
