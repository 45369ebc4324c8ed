package com.belbeza.lucid.mobile.app.constants;

/**
 * Setting names; none is used by this app yet.
 */
public interface Settings {
}
