/*
 * Pages through entities with one EntityFragment per id, taking the ids from the intent or, when
 * none are passed, from the player key's remaining set. The ids are sorted ascending, so page
 * order is id order whatever order the caller sent. The page-change listener records mCurrentPage
 * and sets the action bar title to the entity's name, falling back to mTitle. The report menu item
 * uses mCurrentPage to pick the entity id it sends. mEntityIds is read by the adapter, the
 * listener, showEntity and doSubmitReport, and page index equals list index throughout.
 */
package com.belbeza.lucid.mobile.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.LucidPlayerConfig;
import com.belbeza.lucid.mobile.R;
import com.belbeza.lucid.mobile.app.constants.Constants;
import com.belbeza.lucid.mobile.app.tools.LucidActivity;
import com.belbeza.lucid.mobile.app.utils.ResourceUtils;
import com.belbeza.lucid.mobile.core.utils.L;
import com.belbeza.lucid.mobile.core.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntityPagerActivity extends LucidActivity implements Constants {
  public final static String ENTITY_KEY   = "entity_id";
  public final static String ENTITIES_KEY = "entity_ids";
  public final static String TITLE_KEY    = "title";
  
  private final String LOG_TAG = EntityPagerActivity.class.getSimpleName();
  
  /**
   * Sorted id list; position n in the pager shows the entity mEntityIds.get(n).
   */
  private List<Integer>       mEntityIds;
  private EntityPagerAdapter mPagerAdapter;
  private ViewPager          mViewPager;
  private EntityPagerListener mPagerListener;
  private String             mTitle;
  /**
   * Starts at 0 and is updated only by the page listener.
   */
  private int                mCurrentPage;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.entity_pager);
    
    // -1 marks that no entity was selected.
    int selectedEntityId  = getIntent().getIntExtra(ENTITY_KEY, -1);
    mEntityIds = getIntent().getIntegerArrayListExtra(ENTITIES_KEY);
    if(mEntityIds == null) {
      // no ids passed: page through the remaining entities
      mEntityIds = new ArrayList<Integer>(getPlayerKey().getEntitiesRemainingIdSet());
    }
    // Example: ids [7, 3, 5] become [3, 5, 7]; with a selected id of 5 the pager opens at index 1.
    Collections.sort(mEntityIds);
    
    mPagerAdapter     = new EntityPagerAdapter(getSupportFragmentManager());
    mPagerListener = new EntityPagerListener();
    
    mViewPager = findViewById(R.id.view_pager);
    mViewPager.setOnPageChangeListener(mPagerListener);
    mViewPager.setAdapter(mPagerAdapter);
    // Keeps one page on each side of the current page alive.
    mViewPager.setOffscreenPageLimit(1);
    
    // set up action bar
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    
    mTitle = getIntent().getStringExtra(TITLE_KEY);
    if(StringUtils.isEmpty(mTitle)) {
      mTitle = ResourceUtils.getString("entities");
    }
    actionBar.setTitle(mTitle);
    
    if(LucidPlayerConfig.useCustomTypeFace()) {
      initActionBarTypeFace();
    }
    
    int selectedIndex = 0;
    // A missing or unknown id opens the first page.
    if(selectedEntityId != -1 && mEntityIds.contains(selectedEntityId)) {
      selectedIndex = mEntityIds.indexOf(selectedEntityId);
    }
    
    mViewPager.setCurrentItem(selectedIndex);
    // setCurrentItem(0) on a new pager changes nothing, so the listener never fires. Calling it
    // directly sets the title and mCurrentPage; an empty pager has no page and keeps mTitle.
    if(selectedIndex == 0 && !mEntityIds.isEmpty()) {
      mPagerListener.onPageSelected(selectedIndex);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.entity_menu, menu);
    // The report item appears only when both the app config and the selected key enable reporting.
    if(isReportingEnabled()) {
      getMenuInflater().inflate(R.menu.entity_menu_reporting, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean retVal = true;
    int itemId     = item.getItemId();
    
    L.d(LOG_TAG, "onOptionsItemSelected, itemId: " + itemId);
    
    // The reporting check is repeated, so the item does nothing once reporting has been disabled.
    if(itemId == R.id.submit_report && isReportingEnabled()) {
      doSubmitReport();
      
    } else if(itemId == android.R.id.home) {
      // Home finishes this activity, returning to whatever started it.
      finish();
      
    } else {
      retVal = super.onOptionsItemSelected(item);
    }
    
    return retVal;
  }
  
  /* -------------------------------- public methods */
  
  public void showEntity(int entityId) {
    // Looks up the page for an id; an id not in the list is logged and the page stays where it is.
    int pos = mEntityIds.indexOf(entityId);
    if(pos == -1) {
      L.w(LOG_TAG, "showEntity, invalid entityId: " + entityId);
    } else {
      mViewPager.setCurrentItem(pos);
    }
  }

  /* ------------------------------- private methods */
  
  private boolean isReportingEnabled() {
    return (LucidPlayerConfig.enableReporting() && LucidPlayer.getInstance().getSelectedKey().getEnableReporting());
  }
  
  private void doSubmitReport() {
    L.d(LOG_TAG, "doSubmitReport...");
    
    int entityId = -1;
    // The bounds check leaves entityId at -1, sending no report, when the list is empty.
    if(mCurrentPage >= 0 && mCurrentPage < mEntityIds.size()) {
      entityId = mEntityIds.get(mCurrentPage);
    }
    
    if(entityId != -1) {
      // The report is sent as an implicit intent whose action comes from config, carrying the
      // entity id as an extra.
      String actionName = LucidPlayerConfig.reportingActionName();
      Intent intent = new Intent();
      intent.setAction(actionName);
      intent.putExtra(EXTRAS_REPORTING_ITEM_ID, entityId);
      startActivity(intent);
    }
  }
  
  /**
   * Returns null when the query throws; onPageSelected then falls back to mTitle.
   */
  private String getEntityName(int entityId) {
    String name = null;
    try {
      name = getHelper().getEntityDao().getEntityName(entityId);
    } catch(SQLException e) { }
    return name;
  }
  
  /* -------------------------------- private classes */
  
  private class EntityPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragments for pages outside the offscreen limit are destroyed and rebuilt on demand through
     * getItem.
     */
    public EntityPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }
    
    @Override
    public Fragment getItem(int position) {
      L.d(LOG_TAG, "getItem, position: " + position);
      int entityId = mEntityIds.get(position);
      return EntityFragment.newInstance(entityId);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      L.d(LOG_TAG, "destroyItem, position: " + position);
      super.destroyItem(container, position, object);
    }
    
    @Override
    public int getCount() {
      // Returns zero pages while mEntityIds is null.
      return (mEntityIds != null ? mEntityIds.size() : 0);
    }
  }
  
  private class EntityPagerListener extends ViewPager.SimpleOnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
      // Recorded before the title lookup so the report item targets the page just shown.
      mCurrentPage = position;
      
      String title = getEntityName(mEntityIds.get(position));
      if(StringUtils.isBlank(title)) {
        title = mTitle;
      }
      getSupportActionBar().setTitle(title);
    }
  }
}
