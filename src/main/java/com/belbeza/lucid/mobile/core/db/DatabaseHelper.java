/*
 * Opens the ORMLite SQLite database key.db at version 1. When the database is first created, it
 * builds the key, entity and entity image tables and fills them from the tab-separated asset files
 * under key. Each file's rows go through one parameterised INSERT built from its header line. The
 * DAO getters return the DAO classes that the model annotations name.
 */
package com.belbeza.lucid.mobile.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belbeza.lucid.mobile.app.constants.Constants;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.model.Key;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;

/**
 * The key's database. It is filled on creation from assets/key: one file a table, named after
 * it, tab separated, the first line naming the columns.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
  private static final String KEY_PATH = "key";
  
  private final Context mContext;
  
  public DatabaseHelper(Context context) {
    super(context, "key.db", null, 1);
    mContext = context;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    try {
      // The tables must exist before any file is read, because each insert targets one of them by
      // name.
      TableUtils.createTable(connectionSource, Key.class);
      TableUtils.createTable(connectionSource, Entity.class);
      TableUtils.createTable(connectionSource, EntityImage.class);
      
      for(String file : mContext.getAssets().list(KEY_PATH)) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(KEY_PATH + "/" + file), Constants.CHARSET_UTF8));
        // A header such as "_id\tname" becomes the column list "_id,name".
        String columns = reader.readLine().replace('\t', ',');
        // The table name is the file name without .tsv, and each column becomes a placeholder;
        // entity.tsv with that header gives "INSERT INTO entity (_id,name) VALUES (?,?)".
        String sql = "INSERT INTO " + file.replace(".tsv", "") + " (" + columns + ") VALUES (" + columns.replaceAll("[^,]+", "?") + ")";
        for(String line = reader.readLine(); line != null; line = reader.readLine()) {
          // All rows run through the entity DAO's raw execute, whichever table they target, and
          // the string values bind in column order.
          getEntityDao().executeRaw(sql, line.split("\t"));
        }
        reader.close();
      }
    } catch(Exception e) {
      // onCreate cannot throw checked exceptions, so any failure is rethrown unchecked and the
      // database is not created.
      throw new IllegalStateException("cannot create the key's database", e);
    }
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    // one version so far
  }
  
  public EntityDao getEntityDao() throws SQLException {
    return getDao(Entity.class);
  }
  
  public EntityImageDao getEntityImageDao() throws SQLException {
    return getDao(EntityImage.class);
  }
}
