/*
 * Backs a list of entity rows with two lists: the full list the caller sets, and a shown list
 * narrowed by a case-insensitive substring match on names. Thumbnails are decoded from each
 * entity's first asset image and cached by id. Filtering rebuilds the shown list and tells the
 * search listener whether a filter is active. Rows read from the shown list and pass thumbnail
 * taps to the thumbnail listener.
 */
package com.belbeza.lucid.mobile.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.R;
import com.belbeza.lucid.mobile.app.listener.SearchListener;
import com.belbeza.lucid.mobile.app.listener.ThumbnailListener;
import com.belbeza.lucid.mobile.app.utils.ResourceUtils;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.utils.L;
import com.belbeza.lucid.mobile.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists entities by name, each with the thumbnail of its first image where it has one, narrowed
 * to the names that contain the filter text.
 */
public class EntityListAdapter extends BaseAdapter {
  private static final String LOG_TAG = "EntityListAdapter";
  
  private final LayoutInflater mInflater;
  private List<Entity> mEntities = new ArrayList<Entity>();
  /**
   * Starts as the same object as the full list, so with no filter nothing is copied.
   */
  private List<Entity> mShownEntities = mEntities;
  /**
   * An empty filter text means unfiltered, which is what isFiltered tests.
   */
  private String mFilterText = "";
  private SearchListener mSearchListener;
  private ThumbnailListener mThumbnailListener;
  /**
   * A null value records that an entity has no thumbnail, so containsKey, not get, decides whether
   * to look it up again.
   */
  private final Map<Integer, Drawable> mThumbnails = new HashMap<Integer, Drawable>();
  
  public EntityListAdapter(Context context) {
    mInflater = LayoutInflater.from(context);
  }
  
  public void setSearchListener(SearchListener searchListener) {
    mSearchListener = searchListener;
  }
  
  public void setThumbnailListener(ThumbnailListener thumbnailListener) {
    mThumbnailListener = thumbnailListener;
  }
  
  /** Shows all of them; the caller re-applies the filter. */
  public void setEntities(List<Entity> entities) {
    // A null list becomes an empty one, so getCount returns zero instead of failing.
    mEntities = (entities != null ? entities : new ArrayList<Entity>());
    mShownEntities = mEntities;
  }
  
  public boolean isFiltered() {
    return !StringUtils.isEmpty(mFilterText);
  }
  
  public String getFilterText() {
    return mFilterText;
  }
  
  public void setFilterText(String filterText) {
    mFilterText = filterText;
    // filterText must not be null. Every entity is scanned again on each call, and the full list
    // is left untouched; for example "APHTHOUS" lower-cases to "aphthous" and keeps "Minor
    // aphthous ulcer", while an empty text keeps every name because every string contains "".
    mShownEntities = new ArrayList<Entity>();
    String text = filterText.toLowerCase();
    for(Entity entity : mEntities) {
      if(entity.getName().toLowerCase().contains(text)) {
        mShownEntities.add(entity);
      }
    }
    mSearchListener.searchResults(isFiltered());
  }
  
  @Override
  public int getCount() {
    return mShownEntities.size();
  }
  
  @Override
  public Entity getItem(int position) {
    return mShownEntities.get(position);
  }
  
  @Override
  public long getItemId(int position) {
    // Row ids are entity ids, so click handlers receive the entity id rather than the position.
    return getItem(position).getId();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = (convertView != null ? convertView : mInflater.inflate(R.layout.entity_list_item, parent, false));
    final Entity entity = getItem(position);
    ((TextView) view.findViewById(R.id.name)).setText(entity.getName());
    
    // Each entity's thumbnail is read once; null where it has no image.
    if(!mThumbnails.containsKey(entity.getId())) {
      mThumbnails.put(entity.getId(), getThumbnail(entity.getId()));
    }
    Drawable drawable = mThumbnails.get(entity.getId());
    ImageView thumbnail = view.findViewById(R.id.thumbnail);
    // Each row gets a new drawable from the cached one's constant state, so the cached drawable
    // itself is never attached to a row view.
    thumbnail.setImageDrawable(drawable != null ? drawable.getConstantState().newDrawable() : null);
    thumbnail.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    // A new listener is made each time a row is bound, so a recycled view reports the entity it
    // now shows.
    thumbnail.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        mThumbnailListener.thumbnailClicked(ThumbnailListener.ITEM_TYPE_ENTITY, entity.getId());
      }
    });
    return view;
  }
  
  private Drawable getThumbnail(int entityId) {
    try {
      List<EntityImage> images = LucidPlayer.getInstance().getHelper().getEntityImageDao().getImagesForEntity(entityId);
      // Only the entity's first image is used; any exception, such as an asset that cannot be
      // read, is logged and gives null.
      if(!images.isEmpty()) {
        return ResourceUtils.getAssetDrawable(images.get(0).getPath());
      }
    } catch(Exception e) {
      L.e(LOG_TAG, "exception getting the thumbnail: " + e.getMessage(), e);
    }
    return null;
  }
}
