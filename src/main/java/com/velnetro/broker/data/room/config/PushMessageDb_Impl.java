/*
 * Concrete database behind PushMessageDb at schema version 1, with one PushMessage table. Its
 * open-helper delegate creates, drops and validates that table, and on open it stores the
 * database, starts invalidation tracking and notifies callbacks. No migrations or auto-migrations
 * are declared. clearAllTables empties the table, and the DAO is created once on first request.
 */
package com.velnetro.broker.data.room.config;

import app.storage.dao.PushMessageDao;
import app.storage.dao.PushMessageDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushMessageDb_Impl extends PushMessageDb {
  // Volatile so the unlocked check in getPushMessageDao sees a fully built DAO.
  private volatile PushMessageDao pushMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two hashes passed after the delegate are the identity hash, also
    // stored in room_master_table by createAllTables, and Room's legacy hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // id is an AUTOINCREMENT primary key, so SQLite assigns it on insert; every other column
        // is NOT NULL and has no default, so inserts must supply all of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PushMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fcmId` TEXT NOT NULL, `dateTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `body` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `image` TEXT NOT NULL, `importance` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that Room checks on later opens to detect a schema
        // change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c7b4bd83e31c8cdd86f403bf713d258')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // After dropping the table, registered callbacks are told about the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `PushMessage`");
        if (PushMessageDb_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = PushMessageDb_Impl.this.mCallbacks.size(); i < _size; i++) {
            PushMessageDb_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (PushMessageDb_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = PushMessageDb_Impl.this.mCallbacks.size(); i < _size; i++) {
            PushMessageDb_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored and the tracker initialised before user onOpen callbacks run.
        PushMessageDb_Impl.this.mDatabase = db;
        PushMessageDb_Impl.this.internalInitInvalidationTracker(db);
        if (PushMessageDb_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = PushMessageDb_Impl.this.mCallbacks.size(); i < _size; i++) {
            PushMessageDb_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares the expected PushMessage layout with the table read from disk; any difference
      // returns false with both layouts in the message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsPushMessage = new HashMap<String, TableInfo.Column>(9);
        // id is primary-key position 1; all nine columns are expected NOT NULL with no default.
        _columnsPushMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPushMessage.put("fcmId", new TableInfo.Column("fcmId", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0, null, 1));
        _columnsPushMessage.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsPushMessage.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsPushMessage.put("importance", new TableInfo.Column("importance", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushMessage = new TableInfo("PushMessage", _columnsPushMessage, _foreignKeysPushMessage, _indicesPushMessage);
        final TableInfo _existingPushMessage = TableInfo.read(db, "PushMessage");
        if (!_infoPushMessage.equals(_existingPushMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "PushMessage(com.velnetro.broker.data.room.entities.PushMessage).\n"
                  + " Expected:\n" + _infoPushMessage + "\n"
                  + " Found:\n" + _existingPushMessage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c7b4bd83e31c8cdd86f403bf713d258", "d1889f89a6cadca938eaf18a8cc54268");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Invalidation is tracked for the PushMessage table only, since there are no FTS shadow tables
    // or views.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "PushMessage");
  }

  @Override
  public void clearAllTables() {
    // The call fails on the main thread. The DELETE runs in its own transaction, which the finally
    // block always ends before running a full WAL checkpoint.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PushMessage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // Empty because no auto-migrations are declared.
    return new ArrayList();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  protected Map getRequiredTypeConverters() {
    // Records which type converters PushMessageDao needs, taken from PushMessageDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PushMessageDao.class, PushMessageDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  // Double-checked locking on this: the second null check inside the lock makes sure concurrent
  // first calls share a single PushMessageDaoImpl.
  @Override
  public PushMessageDao getPushMessageDao() {
    if (pushMessageDao != null) {
      return pushMessageDao;
    } else {
      synchronized(this) {
        if(pushMessageDao == null) {
          pushMessageDao = new PushMessageDaoImpl(this);
        }
        return pushMessageDao;
      }
    }
  }
}
