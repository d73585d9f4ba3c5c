/*
 * Concrete OrangeDatabase that Room instantiates: it supplies the open helper that creates the
 * favorite and download tables, the invalidation tracker that watches them, table clearing, and
 * lazily made DAO instances. createOpenHelper wires a RoomOpenHelper delegate into the SQLite
 * helper taken from the configuration. onOpen sets up the invalidation tracker on the opened
 * connection before any callback runs. Each DAO getter hands out one cached instance per database.
 */
package com.orange.magicwallpaper.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.orange.magicwallpaper.db.dao.DownloadDao;
import com.orange.magicwallpaper.db.dao.FavoriteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DownloadPictureDaoImpl;
import unnamed.FavoritePictureDaoImpl;

/**
 * What room-compiler would generate for OrangeDatabase (Room's builder loads it by this name). It
 * is written by hand because the DAO interfaces' @Query text names other tables, so the compiler
 * cannot run over them; the tables follow the two entities' annotations. The DAOs handed out are
 * the unnamed implementations, the fuller pair (FavoriteDao.deleteAll(int), size read as long).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrangeDatabase_Impl extends OrangeDatabase {
  // Created on the first getFavoriteDao call; volatile so the unlocked read sees a fully built
  // DAO.
  private volatile FavoriteDao _favoriteDao;

  private volatile DownloadDao _downloadDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1 goes to the delegate, and the same hash string is passed as both the
    // identity hash and the legacy hash that RoomOpenHelper checks on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Both tables share one column layout, and only the last column differs: favorite_at here,
        // download_at in the download table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`object_id` TEXT NOT NULL, `url` TEXT, `url2` TEXT, `url3` TEXT, `tg_image_url` TEXT, `tg_image_url2` TEXT, `tg_image_url3` TEXT, `category_id` TEXT, `category_name` TEXT, `category_title` TEXT, `thumb_url` TEXT, `tg_thumb_url` TEXT, `item_type` INTEGER NOT NULL, `sg_thumb_url` TEXT, `sg_image_url` TEXT, `sg_image_url2` TEXT, `sg_image_url3` TEXT, `view_counts` INTEGER NOT NULL, `fav_counts` INTEGER NOT NULL, `download_counts` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `copyright` INTEGER NOT NULL, `size` INTEGER NOT NULL, `is4k` INTEGER NOT NULL, `limit` INTEGER NOT NULL, `is_vip` INTEGER NOT NULL, `verify` INTEGER NOT NULL, `author_id` TEXT, `authorName` TEXT, `author_avatar` TEXT, `created_at` TEXT, `updated_at` TEXT, `favorite_at` INTEGER NOT NULL, PRIMARY KEY(`object_id`))");
        // object_id is already the primary key; this unique index repeats that rule under its own
        // name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_object_id` ON `favorite` (`object_id`)");
        // The composite index leads with item_type, so it serves queries that filter by item_type
        // first and then by the later columns in order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_item_type_created_at_copyright_is4k_favorite_at` ON `favorite` (`item_type`, `created_at`, `copyright`, `is4k`, `favorite_at`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`object_id` TEXT NOT NULL, `url` TEXT, `url2` TEXT, `url3` TEXT, `tg_image_url` TEXT, `tg_image_url2` TEXT, `tg_image_url3` TEXT, `category_id` TEXT, `category_name` TEXT, `category_title` TEXT, `thumb_url` TEXT, `tg_thumb_url` TEXT, `item_type` INTEGER NOT NULL, `sg_thumb_url` TEXT, `sg_image_url` TEXT, `sg_image_url2` TEXT, `sg_image_url3` TEXT, `view_counts` INTEGER NOT NULL, `fav_counts` INTEGER NOT NULL, `download_counts` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `copyright` INTEGER NOT NULL, `size` INTEGER NOT NULL, `is4k` INTEGER NOT NULL, `limit` INTEGER NOT NULL, `is_vip` INTEGER NOT NULL, `verify` INTEGER NOT NULL, `author_id` TEXT, `authorName` TEXT, `author_avatar` TEXT, `created_at` TEXT, `updated_at` TEXT, `download_at` INTEGER NOT NULL, PRIMARY KEY(`object_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_object_id` ON `download` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_item_type_created_at_copyright_is4k_download_at` ON `download` (`item_type`, `created_at`, `copyright`, `is4k`, `download_at`)");
        // room_master_table stores the identity hash, and on a later open RoomOpenHelper compares
        // it with the hash passed below and rejects a file that does not match.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1dd8a7477f1136e3fd1d1aef557b5b3')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Runs on a destructive migration, and the callbacks hear of it only after both tables are
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `download`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The opened connection is stored and the invalidation tracker set up on it before any
        // user callback sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      /**
       * Version 1 is the only version, so there is no migrated schema to compare.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a1dd8a7477f1136e3fd1d1aef557b5b3", "a1dd8a7477f1136e3fd1d1aef557b5b3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so only the two
    // real tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorite","download");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `favorite`");
      _db.execSQL("DELETE FROM `download`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main
      // database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO class maps to the converter classes its implementation declares, and Room checks
    // these against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FavoriteDao.class, FavoritePictureDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DownloadDao.class, DownloadPictureDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FavoriteDao getFavoriteDao() {
    // Fast path without the lock once the DAO exists; the second null check inside the lock keeps
    // two racing threads from making two instances.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoritePictureDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public DownloadDao getDownloadDao() {
    // Same double-checked pattern as getFavoriteDao, here for the download DAO.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadPictureDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
