/*
 * Implements BaseUrlDao over a Room database with fixed SQL for inserting, updating and clearing
 * rows of the BaseUrlModel table. Each write runs in its own transaction. replaceAll wraps the
 * inherited clear-then-insert in an outer transaction, so both steps commit or roll back together.
 * Adapters and the clear statement are built once in the constructor and shared by all calls.
 * loadAll reads every row into a new list.
 */
package app.storage.dao;

import android.database.Cursor;

import app.storage.model.BaseUrlModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BaseUrlDao_Impl extends BaseUrlDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement clearAllStatement;

    public BaseUrlDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // INSERT OR IGNORE skips a row that breaks a uniqueness constraint instead of
                // failing the batch; for such a row insertAll returns -1 as its id.
                return "INSERT OR IGNORE INTO `BaseUrlModel` (`url`,`currentBaseUrl`,`lastTimeUsage`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Bridges the untyped adapter callback to the typed overload; an entity that is
                // not a BaseUrlModel fails with ClassCastException.
                bind(statement, (BaseUrlModel) entity);
            }

            protected void bind(SupportSQLiteStatement statement, BaseUrlModel entity) {
                // Parameters are numbered from 1; a null url is bound as SQL NULL, not passed to
                // bindString.
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                // currentBaseUrl is bound as a long here, while loadAll reads it back with getInt.
                statement.bindLong(2, entity.getCurrentBaseUrl());
                statement.bindLong(3, entity.getLastTimeUsage());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `BaseUrlModel` WHERE `url` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (BaseUrlModel) entity);
            }

            protected void bind(SupportSQLiteStatement statement, BaseUrlModel entity) {
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT makes a constraint violation fail the statement; handleMultiple
                // then throws and the surrounding transaction is never marked successful.
                return "UPDATE OR ABORT `BaseUrlModel` SET `url` = ?,`currentBaseUrl` = ?,`lastTimeUsage` = ? WHERE `url` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (BaseUrlModel) entity);
            }

            protected void bind(SupportSQLiteStatement statement, BaseUrlModel entity) {
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                statement.bindLong(2, entity.getCurrentBaseUrl());
                statement.bindLong(3, entity.getLastTimeUsage());
                // The url fills both the new value and the WHERE key, so an update rewrites only
                // the other two columns of the row with that url. A null url matches no row,
                // because NULL never equals NULL in SQL.
                if (entity.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getUrl());
                }
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BaseUrlModel";
            }
        };
    }

    /**
     * Returns an empty list: this DAO declares no type converters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clearAll() {
        // Fails fast if this thread is inside a suspending transaction, where this blocking write
        // is not allowed.
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it is returned even when beginTransaction or the delete throws.
        SupportSQLiteStatement statement = clearAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Without this mark, endTransaction rolls the delete back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            clearAllStatement.release(statement);
        }
    }

    @Override
    public List<BaseUrlModel> loadAll() {
        // Takes no bind arguments; the query object is pooled and is released only after the
        // cursor is closed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BaseUrlModel", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<BaseUrlModel> result;
        try {
            // Column positions are found by name once, so the loop does not depend on column
            // order; a missing column throws IllegalArgumentException.
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int currentBaseUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBaseUrl");
            int lastTimeUsageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastTimeUsage");
            // Sized to the row count; an empty table gives an empty list, never null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                int currentBaseUrl = cursor.getInt(currentBaseUrlIndex);
                long lastTimeUsage = cursor.getLong(lastTimeUsageIndex);
                result.add(new BaseUrlModel(url, currentBaseUrl, lastTimeUsage));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<Long> insertAll(final List<BaseUrlModel> entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        List<Long> ids;
        try {
            // Returns one row id per entity in input order; an empty input inserts nothing and
            // returns an empty list.
            ids = this.insertionAdapter.insertAndReturnIdsList(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return ids;
    }

    @Override
    public void replaceAll(List<BaseUrlModel> newUrls) {
        // Outer transaction: clearAll and insertAll each open a nested one, and if either fails
        // the whole replacement rolls back. For example, if the insert throws after the delete,
        // the old rows remain.
        this.database.beginTransaction();
        try {
            super.replaceAll(newUrls);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<BaseUrlModel> updatedUrls) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the update once for each entity; the affected-row count it returns is not used.
            this.updateAdapter.handleMultiple(updatedUrls);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
