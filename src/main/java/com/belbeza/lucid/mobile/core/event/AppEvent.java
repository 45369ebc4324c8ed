package com.belbeza.lucid.mobile.core.event;

/**
 * An event fired through an AppEventManager; the key it is fired under says what happened.
 */
public class AppEvent {
}
