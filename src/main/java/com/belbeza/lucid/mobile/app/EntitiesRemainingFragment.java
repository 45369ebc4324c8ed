/*
 * Shows the entities whose ids are in the player key's remaining set as a searchable list, and
 * opens a pager or an image viewer from it. onActivityCreated builds the EntityListAdapter and
 * connects its search-result and thumbnail callbacks to this fragment. onResume registers for four
 * player-key events and reloads, and onPause unregisters, so events only reach it while resumed.
 * Each reload goes through refreshData, which re-queries the database on the UI thread and
 * re-applies any active filter. The flag mSearchShowing is shared by the menu expand listener, the
 * query listener and the filter bar click, and decides which of them may change the filter.
 */
package com.belbeza.lucid.mobile.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.belbeza.lucid.mobile.LucidPlayerConfig;
import com.belbeza.lucid.mobile.R;
import com.belbeza.lucid.mobile.app.adapter.EntityListAdapter;
import com.belbeza.lucid.mobile.app.image.loader.ImageLoadingListener;
import com.belbeza.lucid.mobile.app.listener.SearchListener;
import com.belbeza.lucid.mobile.app.listener.ThumbnailListener;
import com.belbeza.lucid.mobile.app.tools.LucidListFragment;
import com.belbeza.lucid.mobile.app.utils.ResourceUtils;
import com.belbeza.lucid.mobile.core.event.AppEvent;
import com.belbeza.lucid.mobile.core.event.AppEventManager;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.utils.L;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EntitiesRemainingFragment extends LucidListFragment implements MainActivity.MainFragment, AppEventManager.AppEventListener, ImageLoadingListener {
  
  private final String  LOG_TAG = "EntitiesRemainingFragment";
  
  /**
   * True only while the search action view is expanded; query text changes update the filter only
   * then, and the filter bar clears the filter only when it is false.
   */
  private boolean mSearchShowing = false;
  /**
   * Banner that is visible while the adapter holds an active filter; it is looked up in
   * onActivityCreated, so the search callbacks that touch it depend on that having run.
   */
  private View mFilterView;
  /**
   * Assigned in onActivityCreated; onResume and the menu and event callbacks all dereference it,
   * relying on the fragment lifecycle to create it first.
   */
  private EntityListAdapter mListAdapter;
  
  public EntitiesRemainingFragment() {
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call the fragment's onCreateOptionsMenu is never invoked.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    // The custom search menu is only inflated; none of the SearchView listeners below are attached
    // in that case.
    if(LucidPlayerConfig.useCustomSearch()) {
      inflater.inflate(R.menu.custom_search_menu, menu);
    } else {
      inflater.inflate(R.menu.entities_menu, menu);
      configureOptionsMenu(menu);
    }
  }

  /**
   * Wires the search item's expand/collapse, click and query listeners; if the menu has no
   * action_search item nothing is attached.
   */
  private void configureOptionsMenu(final Menu menu) {
    final MenuItem searchItem = menu.findItem(R.id.action_search);
    if(searchItem != null) {
      SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
      MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
          L.d(LOG_TAG, "searchItem, onExpand...");
          // Set on expand so that the query text changes that follow are applied to the adapter.
          mSearchShowing = true;
          return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
          L.d(LOG_TAG, "searchItem, onCollapse...");
          mSearchShowing = false;
          return true;
        }
      });
      
      searchView.setOnSearchClickListener (new View.OnClickListener() {
        public void onClick(View view) {
          L.d(LOG_TAG, "searchView, onClick...");
          if(view instanceof SearchView) {
            SearchView searchView = (SearchView) view;
            // Reopening search pre-fills the active filter so the user edits it; passing false
            // sets the text without submitting it.
            if(mListAdapter.isFiltered()) {
              searchView.setQuery(mListAdapter.getFilterText(), false);
            }
          }
        }
      });
      
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        
        @Override
        public boolean onQueryTextChange(String text) {
          L.d(LOG_TAG, "searchView, onQueryTextChange...");
          // Changes reported while the action view is collapsed leave the current filter
          // untouched.
          if (mSearchShowing) {
            mListAdapter.setFilterText(text);
          }
          return true;
        }

        @Override
        public boolean onQueryTextSubmit(String text) {
          L.d(LOG_TAG, "searchView, onQueryTextSubmit...");
          // Collapsing first fires the collapse listener, clearing mSearchShowing, before the
          // filter bar visibility is updated from the adapter's filtered state.
          MenuItemCompat.collapseActionView (searchItem);
          onSearchSubmit(mListAdapter.isFiltered());
          return true;
        }
      });
    }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    ListView lv = getListView();
    // A transparent cache colour hint keeps the list background visible while scrolling.
    lv.setCacheColorHint(Color.TRANSPARENT);
    lv.setScrollingCacheEnabled(true);
    
    // enable fast scrolling, if configured
    if(LucidPlayerConfig.entityFastScroll()) {
      lv.setFastScrollEnabled(true);
    }
    
    TextView emptyTextView = getView().findViewById(android.R.id.empty);
    if(emptyTextView != null) {
      emptyTextView.setText(ResourceUtils.getString("entity_list_empty_text"));
    }
    
    mListAdapter = new EntityListAdapter(getActivity());
    // The adapter reports the outcome of each filter pass here, which updates the banner text and
    // visibility.
    mListAdapter.setSearchListener(new SearchListener() {
      @Override
      public void searchResults(boolean filtered) {
        onSearchResults(filtered);
      }
    });
    mListAdapter.setThumbnailListener(new ThumbnailListener() {
      @Override
      public void thumbnailClicked(byte itemType, int itemId) {
        onThumbnailClicked(itemType, itemId);
      }
    });
    // Initial load; getEntities returns null if the query throws.
    mListAdapter.setEntities(getEntities());
    
    setListAdapter(mListAdapter);
    
    mFilterView = getView().findViewById(R.id.filter_view);
    // The banner stays hidden until a search result reports an active filter.
    mFilterView.setVisibility(View.GONE);
    
    mFilterView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        onFilterClick(v);
      }
    });
  }
  
  @Override
  public void onResume() {
    L.d(LOG_TAG, "onResume...");
    super.onResume();
    
    // onPause removes every registration, so all four keys are registered again on each resume;
    // the reload then picks up changes made while paused.
    getPlayerKey().registerEventListener(this, "init_key");
    getPlayerKey().registerEventListener(this, "restart_key");
    getPlayerKey().registerEventListener(this, "entities_discarded");
    getPlayerKey().registerEventListener(this, "entities_restored");
    
    refreshData();
  }
  
  @Override
  public void onPause() {
    super.onPause();
    getPlayerKey().unregisterEventListener (this);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.entity_list_fragment, container, false);
  }
  
  @Override
  public void onListItemClick(ListView l, View v, int pos, long id) {
    // The pager list can differ from the visible list: it may hold every entity, depending on
    // ENTITY_PAGER_MODE, and holds only entity_type 0, so the clicked id is sent separately and
    // the pager falls back to page 0 when that id is absent.
    List<Entity> entities = getEntitiesForPager();
    
    int entityId = (int) mListAdapter.getItemId(pos);
    ArrayList<Integer> entityIds = new ArrayList<Integer>();
    
    for(Entity entity : entities) {
      entityIds.add(entity.getId());
    }
    
    Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
    intent.putExtra(EntityPagerActivity.ENTITY_KEY, entityId);
    intent.putIntegerArrayListExtra(EntityPagerActivity.ENTITIES_KEY, entityIds);
    startActivity(intent);
  }
  
  /* MainActivity.MainFragment method */
  @Override
  public boolean onBackButtonPressed() {
    return false;
  }
  
  
  /* Event Manager methods */
  @Override
  public void onEvent(String key, AppEvent e) {
    // Init and restart clear the filter, reload and scroll to the top; discard and restore only
    // reload, keeping the filter and the scroll position. Any other key does nothing.
    boolean reload      = false;
    boolean scrollToTop = false;
    
    if("init_key".equals(key) || "restart_key".equals(key)) {
      reload      = true;
      scrollToTop = true;
      
      if(mListAdapter.isFiltered()) {
        // Clearing the filter before refreshData means the reload takes the unfiltered branch.
        mListAdapter.setFilterText("");
      }
      
    } else if("entities_discarded".equals(key)) {
      reload = true;
    } else if("entities_restored".equals(key)) {
      reload = true;
    }
    
    if(reload) {
      L.d(LOG_TAG, "onEvent, key: " + key + " - reloading..");
      refreshData();
      if(scrollToTop) {
        scrollToTop();
      }
    }
  }
  
  /* ---------- Listeners ---------- */
  
  public void onFilterClick(View v) {
    // A tap on the banner clears the filter only while search is closed and a filter is active.
    if(!mSearchShowing && mListAdapter.isFiltered()) {
      mListAdapter.setFilterText("");
      
    }
  }
  
  protected void onSearchSubmit(boolean filtered) {
    L.d(LOG_TAG, "onSearchSubmit, filtered: " + filtered);
    mFilterView.setVisibility((filtered ? View.VISIBLE : View.GONE));
  }
  
  protected void onSearchResults(boolean filtered) {
    L.d(LOG_TAG, "onSearchResults...");
    if(filtered) {
      TextView textView = mFilterView.findViewById(R.id.filter_text);
      // The current filter text is inserted into the entity_list_filter format string.
      textView.setText(getResources().getString(R.string.entity_list_filter, mListAdapter.getFilterText()));
    }
    
    mFilterView.setVisibility(filtered ? View.VISIBLE : View.GONE);
    mListAdapter.notifyDataSetChanged();
  }
  
  protected void doSubmitReport() {
    L.d(LOG_TAG, "doSubmitReport...");
  }
  
  /**
   * Returns entities whose _id is in the remaining id set; a SQLException is swallowed and yields
   * null.
   */
  private List<Entity> getEntities() {
    Set<Integer> filterSet = getPlayerKey().getEntitiesRemainingIdSet();
    List<Entity> entities  = null;
    
    try {
      QueryBuilder<Entity, Integer> qb = getHelper().getEntityDao().queryBuilder();
      qb.where().in("_id", filterSet);
      entities = getHelper().getEntityDao().query(qb.prepare());
    } catch (SQLException e) { }
    
    return entities;
  }
  
  /**
   * Returns an empty list if the query fails.
   */
  private List<Entity> getEntitiesForPager() {
    List<Entity> entities = new ArrayList<Entity>();
    
    Set<Integer> entityIdSet;
    
    // Mode 1 pages over all entities; any other value pages over the remaining ones.
    if(LucidPlayerConfig.ENTITY_PAGER_MODE == 1) {
      // Pager contains all of the entities, not just the remaining ones
      entityIdSet = getPlayerKey().getEntitiesIdSet();
    } else { 
      entityIdSet = getPlayerKey().getEntitiesRemainingIdSet();
    }
    
    try {
      QueryBuilder<Entity, Integer> qb = getHelper().getEntityDao().queryBuilder();
      // Further restricts the pager to entities with entity_type 0.
      qb.where().in("_id", entityIdSet).and().eq("entity_type", (byte) 0);
      
      entities = getHelper().getEntityDao().query(qb.prepare());
    } catch (SQLException e) { }
    
    return entities;
  }

  /**
   * runOnUiThread runs the block immediately when already on the UI thread and posts it otherwise,
   * so event callbacks may call this directly.
   */
  private void refreshData() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mListAdapter.setEntities(getEntities());
        if(mListAdapter.isFiltered()) {
          // Setting the same filter text again makes the adapter filter the newly loaded list
          // instead of showing it unfiltered.
          mListAdapter.setFilterText(mListAdapter.getFilterText());
        } else {
          mListAdapter.notifyDataSetChanged();
        }
      }
    });
  }
  
  private void scrollToTop() {
    // An event can arrive after the view is gone, in which case there is no list to scroll.
    if(getView() != null) {
      getListView().setSelectionAfterHeaderView();
    }
  }
  
  /* ---------- ThumbnailListener ---------- */
  
  private void onThumbnailClicked(byte itemType, int itemId) {
    // Only entity thumbnails open the image viewer. Any other type is logged and ignored.
    if(itemType != ThumbnailListener.ITEM_TYPE_ENTITY) {
      L.w(LOG_TAG, "unexpected itemType: " + itemType);
    } else {
      Entity entity;
      List<EntityImage> images;
      Intent intent;
      
      try {
        // Loads the entity for its name and all of its images; the viewer starts at index 0, and a
        // SQLException is logged and nothing is opened.
        entity = getHelper().getEntityDao().queryForId(itemId);
        images = getHelper().getEntityImageDao().getImagesForEntity(itemId);
        
        intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("title",  entity.getName());
        intent.putParcelableArrayListExtra("images", new ArrayList<EntityImage>(images));
        intent.putExtra("index",  0);
        startActivity(intent);
      } catch(SQLException e) {
        L.e(LOG_TAG, "exception getting images: " + e.getMessage(), e);
      }
    }
  }

  /* -------------------------------- ImageLoadingListener methods */
  
  @Override
  public void onLoadingStarted(String imageUri, ImageView view) { }
  
  /**
   * Both image-loading callbacks are deliberately empty.
   */
  @Override
  public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) { }
  
}
