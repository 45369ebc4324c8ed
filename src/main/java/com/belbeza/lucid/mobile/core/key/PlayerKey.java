/*
 * Holds the ids of the played key's entities and the subset still remaining, and as an event
 * manager announces init_key once they are loaded.
 */
package com.belbeza.lucid.mobile.core.key;

import com.belbeza.lucid.mobile.core.event.AppEvent;
import com.belbeza.lucid.mobile.core.event.AppEventManager;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The played key's state: its entities, those still remaining, and its events.
 */
public class PlayerKey extends AppEventManager {
  private boolean mInit = false;
  private Set<Integer> mEntitiesIdSet = new HashSet<Integer>();
  private Set<Integer> mEntitiesRemainingIdSet = new HashSet<Integer>();
  
  public boolean isInit() {
    return mInit;
  }
  
  public Set<Integer> getEntitiesIdSet() {
    return mEntitiesIdSet;
  }
  
  public Set<Integer> getEntitiesRemainingIdSet() {
    // The getter returns the live set, so callers remove discarded ids from it directly.
    return mEntitiesRemainingIdSet;
  }
  
  /** At the start every entity remains. */
  public void init(List<Entity> entities) {
    // Fresh sets replace the old ones, so a set fetched earlier keeps its old contents, and the
    // remaining set is a copy, so removing from it leaves the full set intact. mInit is set before
    // the event fires, so listeners see isInit true.
    Set<Integer> ids = new HashSet<Integer>();
    for(Entity entity : entities) {
      ids.add(entity.getId());
    }
    mEntitiesIdSet = ids;
    mEntitiesRemainingIdSet = new HashSet<Integer>(ids);
    mInit = true;
    fireEvent("init_key", new AppEvent());
  }
}
