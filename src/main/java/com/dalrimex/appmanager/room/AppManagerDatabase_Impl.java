/*
 * Concrete Room implementation of AppManagerDatabase for schema version 3. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops, validates and opens the three tables, and each
 * delegate hook forwards to the registered RoomDatabase callbacks. createInvalidationTracker names
 * the same tables so observers learn of writes to them. Each DAO accessor lazily builds one DAO
 * and shares it through a volatile field. clearAllTables empties every table, but only off the
 * main thread. The SQL here has to stay in step with the entities, the migrations and the identity
 * hash passed to RoomOpenHelper.
 */
package com.dalrimex.appmanager.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.lib.manager.history.HistoryDao;
import app.repository2.GroupDao;
import app.repository2.GroupDao_Impl;

import lib.common.core.data.ComponentDao;
import lib.common.core.data.ComponentDao_Impl;
import lib.common.core.data.OperationDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppManagerDatabase_Impl extends AppManagerDatabase {
  // The cached DAO instances stay null until their accessor first runs; volatile means a thread
  // that sees a non-null value also sees a fully built DAO.
  public volatile ComponentDao _favoritesDao;

  public volatile GroupDao _groupDao;

  public volatile OperationDao _operationDao;

  // Gives code outside the class static access to the protected callback list.
  public static List getCallbacks(AppManagerDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper uses delegate version 3 and the identity hash strings to decide, when the
    // file opens, whether it must be created, migrated or rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Fresh installs reach version 3 directly through these statements and never run the
        // migrations; IF NOT EXISTS leaves any table that already exists untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operation_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `className` TEXT, `date` INTEGER, `packageName` TEXT, `componentType` INTEGER, `operation` INTEGER, `state` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`packageName` TEXT NOT NULL, `groupId` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packageName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written into room_master_table is the value a later open compares with the
        // expected hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '585856a7cfbcd6357be39dd83c4100b0')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `operation_history`");
        db.execSQL("DROP TABLE IF EXISTS `favorites`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
        // Runs when the file is recreated instead of migrated; callbacks are told only after all
        // three tables have been dropped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before any
        // callback runs, so both already see the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Any full-text-search sync triggers are dropped before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each Column records its name, SQL type, NOT NULL flag, primary key position (0 when not
        // part of the key) and default text. For example, id is a non-null INTEGER at key position
        // 1, while name is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsOperationHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsOperationHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("className", new TableInfo.Column("className", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("componentType", new TableInfo.Column("componentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("operation", new TableInfo.Column("operation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationHistory.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperationHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperationHistory = new TableInfo("operation_history", _columnsOperationHistory, _foreignKeysOperationHistory, _indicesOperationHistory);
        // TableInfo.read describes the live table, and equals compares it with the expected shape.
        // The first table that differs fails validation with both descriptions in the message, so
        // the later tables are not checked.
        final TableInfo _existingOperationHistory = TableInfo.read(db, "operation_history");
        if (!_infoOperationHistory.equals(_existingOperationHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "operation_history(app.repository2.GroupEntry).\n"
                  + " Expected:\n" + _infoOperationHistory + "\n"
                  + " Found:\n" + _existingOperationHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(2);
        _columnsFavorites.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "0" corresponds to DEFAULT 0 in the create statement above and in
        // migration2To3.
        _columnsFavorites.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(db, "favorites");
        if (!_infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(app.repository2.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(2);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(db, "groups");
        if (!_infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "groups(app.repository2.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        // This is reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "585856a7cfbcd6357be39dd83c4100b0", "585856a7cfbcd6357be39dd83c4100b0");
    // The configured factory builds the helper under the configured file name, with the
    // RoomOpenHelper above as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and only the three table
    // names are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "operation_history","favorites","groups");
  }

  @Override
  public void clearAllTables() {
    // Calling this from the main thread throws, since the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `operation_history`");
      _db.execSQL("DELETE FROM `favorites`");
      _db.execSQL("DELETE FROM `groups`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. A VACUUM follows only when no
      // outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ComponentDao favoriteDao() {
    // Double-checked lazy creation: the unlocked read serves later calls, and the check under the
    // lock ensures one DAO per database even when threads race on the first call.
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      synchronized(this) {
        if(_favoritesDao == null) {
          _favoritesDao = new ComponentDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          // This uses the same lazy pattern and the same monitor as favoriteDao.
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  @Override
  public OperationDao operationDao() {
    if (_operationDao != null) {
      return _operationDao;
    } else {
      synchronized(this) {
        if(_operationDao == null) {
          // A HistoryDao serves as the OperationDao, created with the same lazy pattern.
          _operationDao = new HistoryDao(this);
        }
        return _operationDao;
      }
    }
  }
}
