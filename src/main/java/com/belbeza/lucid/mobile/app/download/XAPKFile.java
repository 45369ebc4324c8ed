package com.belbeza.lucid.mobile.app.download;

/**
 * An expansion file that the app needs; this app needs none.
 */
public class XAPKFile {
}
