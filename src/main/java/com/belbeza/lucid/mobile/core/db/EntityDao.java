/*
 * ORMLite DAO for entities keyed by integer id, with a lookup that returns only an entity's name.
 */
package com.belbeza.lucid.mobile.core.db;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EntityDao extends BaseDaoImpl<Entity, Integer> {
  public EntityDao(ConnectionSource connectionSource) throws SQLException {
    super(connectionSource, Entity.class);
  }
  
  /** Returns null for an unknown id. */
  public String getEntityName(int entityId) throws SQLException {
    // queryForId returns null when no row has this id, hence the check.
    Entity entity = queryForId(entityId);
    return (entity != null ? entity.getName() : null);
  }
}
