/*
 * Maps entity_image rows and is Parcelable so that image lists can travel in intent extras, as
 * ImageViewerActivity reads them. A parcel holds the entity id and then the path, and both are
 * read back in that order.
 */
package com.belbeza.lucid.mobile.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbeza.lucid.mobile.core.db.EntityImageDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of an entity: the path of an asset.
 */
@DatabaseTable(tableName = "entity_image", daoClass = EntityImageDao.class)
public class EntityImage implements Parcelable {
  @DatabaseField(columnName = "entity_id", index = true)
  private int mEntityId;
  
  @DatabaseField(columnName = "path")
  private String mPath;
  
  /**
   * No-argument constructor that ORMLite uses to create rows before it fills their fields.
   */
  EntityImage() {
  }
  
  private EntityImage(Parcel in) {
    mEntityId = in.readInt();
    mPath = in.readString();
  }
  
  public String getPath() {
    return mPath;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(mEntityId);
    out.writeString(mPath);
  }
  
  /**
   * Android finds CREATOR by name to rebuild instances from a parcel.
   */
  public static final Parcelable.Creator<EntityImage> CREATOR = new Parcelable.Creator<EntityImage>() {
    public EntityImage createFromParcel(Parcel in) {
      return new EntityImage(in);
    }
    
    public EntityImage[] newArray(int size) {
      return new EntityImage[size];
    }
  };
}
