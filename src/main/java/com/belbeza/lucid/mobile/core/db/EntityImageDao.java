/*
 * ORMLite DAO for entity images, which have no id column, so it is typed with Void and finds rows
 * by column value.
 */
package com.belbeza.lucid.mobile.core.db;

import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class EntityImageDao extends BaseDaoImpl<EntityImage, Void> {
  public EntityImageDao(ConnectionSource connectionSource) throws SQLException {
    super(connectionSource, EntityImage.class);
  }
  
  public List<EntityImage> getImagesForEntity(int entityId) throws SQLException {
    // Queries the indexed entity_id column; an entity with no images gets an empty list.
    return queryForEq("entity_id", entityId);
  }
}
