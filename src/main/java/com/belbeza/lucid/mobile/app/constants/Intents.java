package com.belbeza.lucid.mobile.app.constants;

/**
 * Intent action names; none is used by this app yet.
 */
public interface Intents {
}
