/*
 * ORMLite mapping for a row of the entity table, loaded through EntityDao, with _id as its primary
 * key.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.core.db.EntityDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "entity", daoClass = EntityDao.class)
public class Entity {
  @DatabaseField(columnName = "_id", id = true)
  private int mId;
  
  /**
   * Stored type code; no accessor here reads it.
   */
  @DatabaseField(columnName = "entity_type")
  private byte mEntityType;
  
  @DatabaseField(columnName = "name")
  private String mName;
  
  public int getId() {
    return mId;
  }
  
  public String getName() {
    return mName;
  }
}
