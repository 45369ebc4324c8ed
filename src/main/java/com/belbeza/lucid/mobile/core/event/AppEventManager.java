/*
 * Routes events by string key to the listeners registered under that key; each key holds a
 * listener once, and listeners are kept in the order they registered.
 */
package com.belbeza.lucid.mobile.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Hands events fired under a key to the listeners registered for that key.
 */
public class AppEventManager {
  public interface AppEventListener {
    void onEvent(String key, AppEvent e);
  }
  
  /**
   * Guarded by this object's lock; the set for a key is made on first registration and stays even
   * after it is emptied.
   */
  private final Map<String, Set<AppEventListener>> mListeners = new HashMap<String, Set<AppEventListener>>();
  
  public synchronized void registerEventListener(AppEventListener listener, String key) {
    if(!mListeners.containsKey(key)) {
      mListeners.put(key, new LinkedHashSet<AppEventListener>());
    }
    mListeners.get(key).add(listener);
  }
  
  /** Removes the listener from every key. */
  public synchronized void unregisterEventListener(AppEventListener listener) {
    for(Set<AppEventListener> listeners : mListeners.values()) {
      listeners.remove(listener);
    }
  }
  
  public void fireEvent(String key, AppEvent e) {
    // Listeners are copied under the lock and called outside it, on the firing thread, so a
    // callback can register or unregister listeners without changing this delivery.
    ArrayList<AppEventListener> listeners = new ArrayList<AppEventListener>();
    synchronized(this) {
      if(mListeners.containsKey(key)) {
        listeners.addAll(mListeners.get(key));
      }
    }
    for(AppEventListener listener : listeners) {
      listener.onEvent(key, e);
    }
  }
}
