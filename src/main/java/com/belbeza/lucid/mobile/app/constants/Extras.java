/*
 * Names the keys under which values are put into and read from Intent extras, each key beginning
 * with an underscore. IntroActivity sends its about page to WebViewActivity with the title and
 * content path keys.
 */
package com.belbeza.lucid.mobile.app.constants;

public interface Extras {

    final static String EXTRAS_SEARCH_PATH = "_search_path";
    final static String EXTRAS_KEY_ID = "_key_id";
    final static String EXTRAS_FEATURES = "_features";
    final static String EXTRAS_ENTITIES = "_entities";
    final static String EXTRAS_FEATURE_SELECTED = "_feature_selected";
    final static String EXTRAS_BACK_NAVIGATION = "_back_navigation";
    final static String EXTRAS_LOAD_DATA = "_load_data";
    final static String EXTRAS_CONTENT_PATH = "_content_path";
    final static String EXTRAS_TITLE = "_title";
    final static String EXTRAS_OVERVIEW_MODE = "_overview_mode";
    final static String EXTRAS_BASE_PATH = "_base_path";
    final static String EXTRAS_ZOOM_ENABLED = "_zoom_enabled";
    final static String EXTRAS_REPORTING_ITEM_ID = "_reporting_item_id";
    /**
     * The key string carries a _result prefix that the constant's name lacks, so code should use
     * the constant rather than a typed-out key.
     */
    final static String EXTRAS_NEEDS_RESTART = "_result_needs_restart";
    final static String EXTRAS_FILENAME = "_filename";

}
