/*
 * Room database exposing four DAO getters, plus a process-wide instance that getInstance builds on
 * first use with the database name "database-FC". The instance carries migrations that take stored
 * schemas from version 1 up to 4. Each migration changes the schema toward the tables that
 * AppDatabase_Impl later validates, so their column definitions must stay in step with that
 * validation.
 */
package com.velnetro.broker.data.room.config;

import app.storage.dao.BaseUrlDao;
import app.storage.dao.EmailDao;
import app.storage.dao.EmailDao2;
import app.storage.dao.SupportMessengerDao;

import android.content.Context;

import androidx.room.migration.Migration;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract SupportMessengerDao getSupportMessengerDao();

    public abstract EmailDao2 getEmailDao();

    public abstract BaseUrlDao getBaseUrlDao();

    public abstract EmailDao getCountryDao();

    /**
     * Cached database; getInstance fills it on the first call and returns it on every later call.
     */
    private static AppDatabase instance;

    /**
     * Uses the application context, so the cached instance does not keep the caller's context
     * alive. Room applies the registered migrations in sequence, starting from the stored version.
     */
    public static AppDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "database-FC")
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .build();
        }
        return instance;
    }


    /**
     * Adds localized_resource with resource_key as the single-column primary key, matching the
     * definition in createAllTables and in schema validation.
     */
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE  localized_resource (resource_key TEXT NOT NULL,value TEXT NOT NULL, language TEXT NOT NULL, PRIMARY KEY(resource_key))");
        }
    };


    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The column is only added when the table already exists.
            if (database.query("SELECT name FROM sqlite_master WHERE type='table' AND name='BaseUrlModel'").moveToFirst()) {
                // SQLite rejects an added NOT NULL column that has no default; with DEFAULT 0,
                // existing rows get 0. This default must stay "0" to match the expected column in
                // onValidateSchema.
                database.execSQL("ALTER TABLE BaseUrlModel ADD COLUMN lastTimeUsage INTEGER DEFAULT 0 NOT NULL");
            }
        }
    };


    /**
     * Creates CountryModel with its columns in a different order from createAllTables. Validation
     * compares columns by name rather than by position, so both layouts pass.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE CountryModel (name TEXT NOT NULL,codeId INTEGER NOT NULL, code TEXT, identification TEXT,countryId INTEGER NOT NULL, responseCode INTEGER NOT NULL,  PRIMARY KEY(countryId))");
        }
    };

}
