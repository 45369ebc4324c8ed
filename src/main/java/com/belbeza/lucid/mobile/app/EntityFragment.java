/*
 * Builds a padded text view showing the name of the entity whose id was passed to newInstance,
 * read through the entity DAO of the shared database helper.
 */
package com.belbeza.lucid.mobile.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.core.utils.L;

import java.sql.SQLException;

/**
 * Shows one entity.
 */
public class EntityFragment extends Fragment {
  private static final String LOG_TAG = "EntityFragment";
  private static final String ENTITY_ID = "entity_id";
  
  /**
   * The id travels in the arguments bundle, so a fragment recreated by the system still knows
   * which entity to show.
   */
  public static EntityFragment newInstance(int entityId) {
    Bundle args = new Bundle();
    args.putInt(ENTITY_ID, entityId);
    EntityFragment fragment = new EntityFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TextView view = new TextView(getActivity());
    view.setPadding(32, 32, 32, 32);
    try {
      // An unknown id gives a null name, which leaves the text empty; a database error is only
      // logged and the blank view is still returned.
      view.setText(LucidPlayer.getInstance().getHelper().getEntityDao().getEntityName(getArguments().getInt(ENTITY_ID)));
    } catch(SQLException e) {
      L.e(LOG_TAG, "exception getting the entity: " + e.getMessage(), e);
    }
    return view;
  }
}
