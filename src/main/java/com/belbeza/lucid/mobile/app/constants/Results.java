package com.belbeza.lucid.mobile.app.constants;

/**
 * Activity result names; none is used by this app yet.
 */
public interface Results {
}
