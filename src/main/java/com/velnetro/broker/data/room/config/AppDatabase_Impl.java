/*
 * Concrete database behind AppDatabase at schema version 4. Its open-helper delegate creates,
 * drops, validates and reports lifecycle events for five tables: SupportMessengerModel,
 * EmailModel, BaseUrlModel, CountryModel and localized_resource. When the database opens, the
 * delegate stores it and starts the invalidation tracker over those five tables, then notifies the
 * registered callbacks. clearAllTables empties all five tables in one transaction. Each DAO getter
 * creates its implementation once, on first request, and returns that same object on later calls.
 */
package com.velnetro.broker.data.room.config;

import app.storage.dao.BaseUrlDao;
import app.storage.dao.BaseUrlDao_Impl;
import app.storage.dao.EmailDao;
import app.storage.dao.EmailDao2;
import app.storage.dao.EmailDaoImpl;
import app.storage.dao.EmailDao_Impl;
import app.storage.dao.ResourceDao;
import app.storage.dao.ResourceDao_Impl;
import app.storage.dao.SupportMessengerDao;
import app.storage.dao.SupportMessengerDaoImpl;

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
public final class AppDatabase_Impl extends AppDatabase {
  // DAO caches are volatile so the unlocked null check in the getters sees a fully published
  // instance.
  private volatile SupportMessengerDao supportMessengerDao;

  private volatile EmailDao2 emailDao;

  private volatile BaseUrlDao baseUrlDao;

  private volatile EmailDao countryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 4 is the schema version, and it matches the last migration target in
    // AppDatabase. The two hashes passed after the delegate are the identity hash, which is also
    // written into room_master_table, and the legacy hash that Room accepts when checking a stored
    // value.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // createAllTables runs only for a new database; IF NOT EXISTS keeps the statements
        // harmless when a table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SupportMessengerModel` (`id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `title` TEXT, `link` TEXT, `icon` TEXT, `code` TEXT, `package` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmailModel` (`id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `title` TEXT, `link` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BaseUrlModel` (`url` TEXT NOT NULL, `currentBaseUrl` INTEGER NOT NULL, `lastTimeUsage` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`url`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CountryModel` (`countryId` INTEGER NOT NULL, `name` TEXT NOT NULL, `codeId` INTEGER NOT NULL, `code` TEXT, `identification` TEXT, `responseCode` INTEGER NOT NULL, PRIMARY KEY(`countryId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `localized_resource` (`resource_key` TEXT NOT NULL, `value` TEXT NOT NULL, `language` TEXT NOT NULL, PRIMARY KEY(`resource_key`))");
        // Row 42 of room_master_table holds the identity hash; on open, Room compares the stored
        // value with the hash passed to RoomOpenHelper to detect a schema change.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '183898dada7698d9453fa10aca3c45d7')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops all five tables, then notifies the callbacks of a destructive migration only after
        // the tables are gone.
        db.execSQL("DROP TABLE IF EXISTS `SupportMessengerModel`");
        db.execSQL("DROP TABLE IF EXISTS `EmailModel`");
        db.execSQL("DROP TABLE IF EXISTS `BaseUrlModel`");
        db.execSQL("DROP TABLE IF EXISTS `CountryModel`");
        db.execSQL("DROP TABLE IF EXISTS `localized_resource`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised, and both happen before
        // user onOpen callbacks, so callbacks see a ready database.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected TableInfo for each table and compares it with the schema read from the
      // database. The check stops at the first mismatch and returns false with an Expected/Found
      // message. Tables are checked in the order SupportMessengerModel, EmailModel, BaseUrlModel,
      // CountryModel, localized_resource.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsSupportMessengerModel = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, type, notNull, primary-key position (1 means first key
        // column, 0 means not part of the key), and default value. id is therefore the whole
        // primary key.
        _columnsSupportMessengerModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSupportMessengerModel.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        _columnsSupportMessengerModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSupportMessengerModel.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsSupportMessengerModel.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsSupportMessengerModel.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsSupportMessengerModel.put("package", new TableInfo.Column("package", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportMessengerModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportMessengerModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupportMessengerModel = new TableInfo("SupportMessengerModel", _columnsSupportMessengerModel, _foreignKeysSupportMessengerModel, _indicesSupportMessengerModel);
        final TableInfo _existingSupportMessengerModel = TableInfo.read(db, "SupportMessengerModel");
        if (!_infoSupportMessengerModel.equals(_existingSupportMessengerModel)) {
          return new RoomOpenHelper.ValidationResult(false, "SupportMessengerModel(com.velnetro.broker.models.SupportMessengerModel).\n"
                  + " Expected:\n" + _infoSupportMessengerModel + "\n"
                  + " Found:\n" + _existingSupportMessengerModel);
        }
        final HashMap<String, TableInfo.Column> _columnsEmailModel = new HashMap<String, TableInfo.Column>(4);
        _columnsEmailModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEmailModel.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        _columnsEmailModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsEmailModel.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailModel = new TableInfo("EmailModel", _columnsEmailModel, _foreignKeysEmailModel, _indicesEmailModel);
        final TableInfo _existingEmailModel = TableInfo.read(db, "EmailModel");
        if (!_infoEmailModel.equals(_existingEmailModel)) {
          return new RoomOpenHelper.ValidationResult(false, "EmailModel(com.velnetro.broker.models.EmailModel).\n"
                  + " Expected:\n" + _infoEmailModel + "\n"
                  + " Found:\n" + _existingEmailModel);
        }
        final HashMap<String, TableInfo.Column> _columnsBaseUrlModel = new HashMap<String, TableInfo.Column>(3);
        _columnsBaseUrlModel.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
        _columnsBaseUrlModel.put("currentBaseUrl", new TableInfo.Column("currentBaseUrl", "INTEGER", true, 0, null, 1));
        // The expected default "0" must match both the DEFAULT 0 in createAllTables and the one
        // added by MIGRATION_2_3, otherwise upgraded databases fail validation.
        _columnsBaseUrlModel.put("lastTimeUsage", new TableInfo.Column("lastTimeUsage", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseUrlModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseUrlModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseUrlModel = new TableInfo("BaseUrlModel", _columnsBaseUrlModel, _foreignKeysBaseUrlModel, _indicesBaseUrlModel);
        final TableInfo _existingBaseUrlModel = TableInfo.read(db, "BaseUrlModel");
        if (!_infoBaseUrlModel.equals(_existingBaseUrlModel)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseUrlModel(com.velnetro.broker.data.room.entities.BaseUrlModel).\n"
                  + " Expected:\n" + _infoBaseUrlModel + "\n"
                  + " Found:\n" + _existingBaseUrlModel);
        }
        final HashMap<String, TableInfo.Column> _columnsCountryModel = new HashMap<String, TableInfo.Column>(6);
        // Expected CountryModel shape; it must agree with MIGRATION_1_2's column types,
        // nullability and countryId key.
        _columnsCountryModel.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 1, null, 1));
        _columnsCountryModel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCountryModel.put("codeId", new TableInfo.Column("codeId", "INTEGER", true, 0, null, 1));
        _columnsCountryModel.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsCountryModel.put("identification", new TableInfo.Column("identification", "TEXT", false, 0, null, 1));
        _columnsCountryModel.put("responseCode", new TableInfo.Column("responseCode", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryModel = new TableInfo("CountryModel", _columnsCountryModel, _foreignKeysCountryModel, _indicesCountryModel);
        final TableInfo _existingCountryModel = TableInfo.read(db, "CountryModel");
        if (!_infoCountryModel.equals(_existingCountryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "CountryModel(com.velnetro.broker.models.CountryModel).\n"
                  + " Expected:\n" + _infoCountryModel + "\n"
                  + " Found:\n" + _existingCountryModel);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalizedResource = new HashMap<String, TableInfo.Column>(3);
        // Must agree with MIGRATION_3_4: three NOT NULL TEXT columns, keyed by resource_key.
        _columnsLocalizedResource.put("resource_key", new TableInfo.Column("resource_key", "TEXT", true, 1, null, 1));
        _columnsLocalizedResource.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        _columnsLocalizedResource.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalizedResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalizedResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalizedResource = new TableInfo("localized_resource", _columnsLocalizedResource, _foreignKeysLocalizedResource, _indicesLocalizedResource);
        final TableInfo _existingLocalizedResource = TableInfo.read(db, "localized_resource");
        if (!_infoLocalizedResource.equals(_existingLocalizedResource)) {
          return new RoomOpenHelper.ValidationResult(false, "localized_resource(com.velnetro.broker.models.LocalizedResource).\n"
                  + " Expected:\n" + _infoLocalizedResource + "\n"
                  + " Found:\n" + _existingLocalizedResource);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "183898dada7698d9453fa10aca3c45d7", "3d3e7ff5775891bf0961a9d43cf62886");
    // The SQLite helper gets the configured database name and the RoomOpenHelper above as its
    // callback, so every create, upgrade and open event passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables has an FTS shadow table or a view; the
    // tracker watches only the five table names listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "SupportMessengerModel","EmailModel","BaseUrlModel","CountryModel","localized_resource");
  }

  @Override
  public void clearAllTables() {
    // The call fails on the main thread; deleting rows and running VACUUM are blocking work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The five DELETEs commit together or not at all. The finally block ends the transaction even
    // after a failure, then runs a full WAL checkpoint.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SupportMessengerModel`");
      _db.execSQL("DELETE FROM `EmailModel`");
      _db.execSQL("DELETE FROM `BaseUrlModel`");
      _db.execSQL("DELETE FROM `CountryModel`");
      _db.execSQL("DELETE FROM `localized_resource`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped when an outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // No auto-migrations are declared; every schema change goes through the manual migrations in
    // AppDatabase.
    return new ArrayList();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  protected Map getRequiredTypeConverters() {
    // Maps each DAO class to the list of type-converter classes it needs, taken from each
    // implementation's static method.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SupportMessengerDao.class, SupportMessengerDaoImpl.emptyList());
    _typeConvertersMap.put(EmailDao2.class, EmailDaoImpl.emptyList());
    _typeConvertersMap.put(BaseUrlDao.class, BaseUrlDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ResourceDao.class, ResourceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmailDao.class, EmailDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the fast path returns the cached DAO without a lock. Inside the lock,
  // the second null check makes sure concurrent first calls create only one instance.
  @Override
  public SupportMessengerDao getSupportMessengerDao() {
    if (supportMessengerDao != null) {
      return supportMessengerDao;
    } else {
      synchronized(this) {
        if(supportMessengerDao == null) {
          supportMessengerDao = new SupportMessengerDaoImpl(this);
        }
        return supportMessengerDao;
      }
    }
  }

  @Override
  public EmailDao2 getEmailDao() {
    if (emailDao != null) {
      return emailDao;
    } else {
      synchronized(this) {
        if(emailDao == null) {
          emailDao = new EmailDaoImpl(this);
        }
        return emailDao;
      }
    }
  }

  @Override
  public BaseUrlDao getBaseUrlDao() {
    if (baseUrlDao != null) {
      return baseUrlDao;
    } else {
      synchronized(this) {
        if(baseUrlDao == null) {
          baseUrlDao = new BaseUrlDao_Impl(this);
        }
        return baseUrlDao;
      }
    }
  }

  // Same lazy pattern; this getter returns an EmailDao_Impl.
  @Override
  public EmailDao getCountryDao() {
    if (countryDao != null) {
      return countryDao;
    } else {
      synchronized(this) {
        if(countryDao == null) {
          countryDao = new EmailDao_Impl(this);
        }
        return countryDao;
      }
    }
  }
}
