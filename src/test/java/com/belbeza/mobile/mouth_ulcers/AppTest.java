/*
 * Robolectric tests that drive the app from its launcher activity through real clicks, menu items
 * and pager moves, then check views, titles, started intents and the player key. Helpers start the
 * launcher, follow each activity the app starts by building it from the recorded intent, and reach
 * the list fragment, the toolbar menu, the filter banner and the search view. The expected counts,
 * ids and names come from the key data shipped in assets, such as six entities with id 1 first.
 */
package com.belbeza.mobile.mouth_ulcers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.app.EntitiesRemainingFragment;
import com.belbeza.lucid.mobile.app.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ImageViewerActivity;
import com.belbeza.lucid.mobile.app.MainActivity;
import com.belbeza.lucid.mobile.app.WebViewActivity;
import com.belbeza.lucid.mobile.core.event.AppEvent;
import com.belbeza.lucid.mobile.core.model.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

  /** Starts the app's launcher activity as the launcher does. */
  static Activity start() throws Exception {
    // The launch intent resolves the launcher activity from the manifest, so that class is never
    // named here; setup takes the activity through create, start and resume.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belbeza.mobile.mouth_ulcers");
    return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
  }

  /** Builds the activity that the given one started last, once it has been started. */
  static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws Exception {
    Intent next = null;
    // Polls up to 500 times, idling the main looper and sleeping 10 ms between tries, so an
    // activity started a little later is still caught, about five seconds at most.
    for(int i = 0; i < 500 && next == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(from).getNextStartedActivity();
      Thread.sleep(next == null ? 10 : 0);
    }
    // If nothing was started, next is still null and this line throws, which fails the test.
    assertEquals(type.getName(), next.getComponent().getClassName());
    // The next activity is built from the captured intent, so it sees the same extras the app
    // sent.
    return Robolectric.buildActivity(type, next).setup();
  }

  static ActivityController<MainActivity> diagnosticTool() throws Exception {
    Activity intro = start();
    intro.findViewById(R.id.button_diagnostic_tool).performClick();
    return follow(intro, MainActivity.class);
  }

  static EntitiesRemainingFragment list(Activity main) {
    // On a fresh start MainActivity adds this fragment to android.R.id.content.
    return (EntitiesRemainingFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  static Menu menu(Activity activity) {
    // The action bar is a Toolbar with id action_bar, so its menu holds the activity's option
    // items.
    return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
  }

  static String title(Activity activity) {
    return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
  }

  /* ---------- start, About, logo */

  @Test
  public void start_showsIntro() throws Exception {
    Activity intro = start();
    // The launcher must be IntroActivity and the application object the app's own LucidPlayer
    // subclass.
    assertTrue(intro instanceof IntroActivity);
    assertTrue(LucidPlayer.getInstance() instanceof App);
    assertEquals(View.VISIBLE, intro.findViewById(R.id.intro_logo_lucid).getVisibility());
    assertEquals("Diagnostic tool", ((TextView) intro.findViewById(R.id.button_diagnostic_tool)).getText().toString());
    assertEquals("About", ((TextView) intro.findViewById(R.id.button_about)).getText().toString());
  }

  @Test
  public void about_showsAssetPage() throws Exception {
    Activity intro = start();
    intro.findViewById(R.id.button_about).performClick();
    WebViewActivity about = follow(intro, WebViewActivity.class).get();
    assertEquals("About", title(about));
    String url = shadowOf((WebView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    // The URL is the asset prefix plus the content path extra, and opening the asset shows that
    // the page really ships.
    assertEquals("file:///android_asset/about.html", url);
    about.getAssets().open("about.html").close();
  }

  @Test
  public void logo_opensUrl_otherViewsNothing() throws Exception {
    IntroActivity intro = (IntroActivity) start();
    // Passing a view other than the logo must start nothing; only a click on the logo starts
    // ACTION_VIEW with the logo URL resource.
    intro.onLogoClick(intro.findViewById(R.id.button_about));
    assertNull(shadowOf(intro).getNextStartedActivity());
    intro.findViewById(R.id.intro_logo_lucid).performClick();
    Intent view = shadowOf(intro).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(intro.getString(R.string.logo_lucid_url), view.getDataString());
  }

  /* ---------- diagnostic tool: key, list, search, events, back */

  static int rows(Activity main) {
    return list(main).getListView().getAdapter().getCount();
  }

  static String banner(Activity main) {
    View filterView = main.findViewById(R.id.filter_view);
    // Gives null while the filter banner is hidden, otherwise its text.
    return (filterView.getVisibility() == View.VISIBLE ? ((TextView) filterView.findViewById(R.id.filter_text)).getText().toString() : null);
  }

  static SearchView search(Activity main, String text, boolean submit) {
    MenuItem item = menu(main).findItem(R.id.action_search);
    // The search view exists only once the item is expanded; with submit true the query is also
    // submitted.
    item.expandActionView();
    SearchView searchView = (SearchView) item.getActionView();
    if(text != null) {
      searchView.setQuery(text, submit);
    }
    return searchView;
  }

  @Test
  public void diagnosticTool_initialisesKeyAndListsEntities() throws Exception {
    MainActivity main = diagnosticTool().get();
    assertTrue(LucidPlayer.getInstance().getPlayerKey().isInit());
    // Right after the key loads, all six entities remain and the list shows one row for each, the
    // first with id 1 and no banner.
    assertEquals(6, LucidPlayer.getInstance().getPlayerKey().getEntitiesRemainingIdSet().size());
    ListView listView = list(main).getListView();
    assertEquals(6, rows(main));
    assertEquals(1, listView.getAdapter().getItemId(0));
    assertEquals("Minor aphthous ulcer", ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.name)).getText().toString());
    assertNull(banner(main));
  }

  @Test
  public void search_filtersAsTyped_bannerClearsIt_reopenRefills() throws Exception {
    MainActivity main = diagnosticTool().get();
    // Typing without submitting already filters, and without regard to case: two names contain
    // "aphthous".
    search(main, "APHTHOUS", false);
    assertEquals(2, rows(main));
    // Submitting collapses the search item and shows the banner; reopening the search shows the
    // query again, and tapping the banner clears the filter and brings back all six rows.
    search(main, null, false).setQuery("herpe", true);
    assertFalse(menu(main).findItem(R.id.action_search).isActionViewExpanded());
    assertEquals(2, rows(main));
    assertEquals("Filter: herpe (tap to clear)", banner(main));
    assertEquals("herpe", search(main, null, false).getQuery().toString());
    menu(main).findItem(R.id.action_search).collapseActionView();
    main.findViewById(R.id.filter_view).performClick();
    assertNull(banner(main));
    assertEquals(6, rows(main));
  }

  @Test
  public void search_noMatch_showsEmptyText() throws Exception {
    MainActivity main = diagnosticTool().get();
    // With no match the list has zero rows and its empty text view appears.
    search(main, "xyz", true);
    assertEquals(0, rows(main));
    TextView empty = main.findViewById(android.R.id.empty);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals("No ulcers match.", empty.getText().toString());
  }

  @Test
  public void keyEvents_reloadWhileResumed() throws Exception {
    ActivityController<MainActivity> controller = diagnosticTool();
    MainActivity main = controller.get();
    search(main, "aphthous", true);
    // While resumed, removing an id and firing entities_discarded reloads the list under the
    // active filter, leaving one of the two aphthous rows with the banner still shown; initKey
    // then rebuilds the sets, and init_key resets the list to six unfiltered rows.
    LucidPlayer.getInstance().getPlayerKey().getEntitiesRemainingIdSet().remove(1);
    LucidPlayer.getInstance().getPlayerKey().fireEvent("entities_discarded", new AppEvent());
    assertEquals(1, rows(main));
    assertNotNull(banner(main));
    LucidPlayer.getInstance().initKey();
    assertEquals(6, rows(main));
    assertNull(banner(main));
    // After pause the same event leaves the rows unchanged, so the list reacts only while the
    // activity is resumed.
    controller.pause();
    LucidPlayer.getInstance().getPlayerKey().getEntitiesRemainingIdSet().remove(2);
    LucidPlayer.getInstance().getPlayerKey().fireEvent("entities_discarded", new AppEvent());
    assertEquals(6, rows(main));
  }

  @Test
  public void back_asksFragmentThenFinishes() throws Exception {
    MainActivity main = diagnosticTool().get();
    // With no filter the fragment does not consume back, so MainActivity falls through to the
    // default and finishes.
    assertFalse(list(main).onBackButtonPressed());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  /* ---------- entity pages, report, images */

  static EntityPagerActivity pager(MainActivity main, int row) throws Exception {
    ListView listView = list(main).getListView();
    // The click passes the entity id of that row as the item id, as a real list click would.
    listView.performItemClick(listView.getChildAt(row), row, listView.getAdapter().getItemId(row));
    return follow(main, EntityPagerActivity.class).get();
  }

  @Test
  public void entityPages_openAtClickedEntity_titleFollowsPage() throws Exception {
    MainActivity main = diagnosticTool().get();
    EntityPagerActivity pager = pager(main, 3);
    ViewPager viewPager = pager.findViewById(R.id.view_pager);
    // The pager holds five of the six entities and opens at the clicked row; its title follows the
    // current page and showEntity.
    assertEquals(5, viewPager.getAdapter().getCount());
    assertEquals(3, viewPager.getCurrentItem());
    assertEquals("Traumatic ulcer", title(pager));
    viewPager.setCurrentItem(1);
    assertEquals("Major aphthous ulcer", title(pager));
    pager.showEntity(5);
    assertEquals("Herpes simplex ulcer", title(pager));
    pager.showEntity(6);
    // showEntity(6) lands on page 4, and the fragment there shows the same name as the title.
    assertEquals(4, viewPager.getCurrentItem());
    // Idling lets the pager create the view of the page 4 fragment before its text is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Herpes simplex ulcer", ((TextView) ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, 4)).getView()).getText().toString());
    // The home button finishes the pager.
    shadowOf(pager).clickMenuItem(android.R.id.home);
    assertTrue(pager.isFinishing());
    // With no entity of type 0 the pager opens empty, titled with the activity title.
    LucidPlayer.getInstance().getHelper().getEntityDao().updateRaw("UPDATE entity SET entity_type = 1");
    // The key is reloaded so the next pager sees the changed entity types.
    LucidPlayer.getInstance().initKey();
    pager = pager(main, 0);
    assertEquals(0, ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount());
    assertEquals("Ulcers", title(pager));
  }

  @Test
  public void report_sendsCurrentEntity() throws Exception {
    EntityPagerActivity pager = pager(diagnosticTool().get(), 1);
    assertNotNull(menu(pager).findItem(R.id.submit_report));
    // The report intent carries the current entity's id, which is 2 for row 1.
    shadowOf(pager).clickMenuItem(R.id.submit_report);
    Intent report = shadowOf(pager).getNextStartedActivity();
    assertEquals("com.belbeza.lucid.mobile.SUBMIT_REPORT", report.getAction());
    assertEquals(2, report.getIntExtra("_reporting_item_id", -1));
  }

  @Test
  public void report_offForKey_noMenuItem() throws Exception {
    MainActivity main = diagnosticTool().get();
    // Turning reporting off in the keys row and reloading the key removes the report item, and
    // clicking its id then starts nothing.
    LucidPlayer.getInstance().getHelper().getDao(Key.class).updateRaw("UPDATE keys SET enable_reporting = 0");
    LucidPlayer.getInstance().initKey();
    EntityPagerActivity pager = pager(main, 1);
    assertNull(menu(pager).findItem(R.id.submit_report));
    shadowOf(pager).clickMenuItem(R.id.submit_report);
    assertNull(shadowOf(pager).getNextStartedActivity());
  }

  @Test
  public void thumbnail_opensImageViewer() throws Exception {
    MainActivity main = diagnosticTool().get();
    ListView listView = list(main).getListView();
    // Row 1's entity has no image, so its thumbnail is gone; row 0's thumbnail is shown, and
    // tapping it opens the viewer titled with that entity's name, with its two images starting at
    // the first.
    assertEquals(View.GONE, listView.getAdapter().getView(1, null, listView).findViewById(R.id.thumbnail).getVisibility());
    View thumbnail = listView.getAdapter().getView(0, null, listView).findViewById(R.id.thumbnail);
    assertEquals(View.VISIBLE, thumbnail.getVisibility());
    thumbnail.performClick();
    ImageViewerActivity viewer = follow(main, ImageViewerActivity.class).get();
    assertEquals("Minor aphthous ulcer", title(viewer));
    ViewPager viewPager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(2, viewPager.getAdapter().getCount());
    assertEquals(0, viewPager.getCurrentItem());
    // A non-null drawable on the first page shows that its asset was decoded.
    assertNotNull(((ImageView) viewPager.getChildAt(0)).getDrawable());
  }
}
