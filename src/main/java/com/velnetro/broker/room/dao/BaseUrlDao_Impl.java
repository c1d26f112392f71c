/*
 * Implements BaseUrlDao over a RoomDatabase by pairing each write with a prepared SQL adapter and
 * each read with a cursor walk that fills BaseUrlModel objects. Each single write opens its own
 * transaction, marks it successful only after the adapter returns, and ends it in finally, so a
 * thrown error rolls the write back. The upsert overrides wrap the inherited insert-then-update
 * logic in an outer transaction, so the nested insert and update calls commit or roll back
 * together. Rows are keyed by url, which the delete and update statements match on.
 */
package com.velnetro.broker.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnetro.broker.room.entities.BaseUrlModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseUrlDao_Impl extends BaseUrlDao {
    private final RoomDatabase __db;

    // Binds url and currentBaseUrl into an INSERT OR IGNORE, so a row whose url already exists is
    // skipped and reported as -1.
    private final EntityInsertionAdapter<BaseUrlModel> __insertionAdapterOfBaseUrlModel;

    private final EntityDeletionOrUpdateAdapter<BaseUrlModel> __deletionAdapterOfBaseUrlModel;

    private final EntityDeletionOrUpdateAdapter<BaseUrlModel> __updateAdapterOfBaseUrlModel;

    public BaseUrlDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBaseUrlModel = new EntityInsertionAdapter<BaseUrlModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `BaseUrlModel` (`url`,`currentBaseUrl`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseUrlModel value) {
                // A null url is bound as SQL NULL rather than passed to bindString.
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
                // currentBaseUrl is stored as an integer, and getCurrentBaseUrl treats the value 1
                // as the current one.
                stmt.bindLong(2, value.getCurrentBaseUrl());
            }
        };
        this.__deletionAdapterOfBaseUrlModel = new EntityDeletionOrUpdateAdapter<BaseUrlModel>(__db) {
            @Override
            public String createQuery() {
                // Deletes match on url alone, and the other fields of the passed model play no
                // part.
                return "DELETE FROM `BaseUrlModel` WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseUrlModel value) {
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
            }
        };
        this.__updateAdapterOfBaseUrlModel = new EntityDeletionOrUpdateAdapter<BaseUrlModel>(__db) {
            @Override
            public String createQuery() {
                // url is bound twice: parameter 1 rewrites the column and parameter 3 selects the
                // row, so the url keeps its value and only currentBaseUrl is written. OR ABORT
                // makes a constraint conflict throw.
                return "UPDATE OR ABORT `BaseUrlModel` SET `url` = ?,`currentBaseUrl` = ? WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseUrlModel value) {
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
                stmt.bindLong(2, value.getCurrentBaseUrl());
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
            }
        };
    }

    @Override
    public long insert(final BaseUrlModel model) {
        // Refuses to run inside a suspending transaction, then opens a transaction of its own for
        // the single statement.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id, or -1 when the IGNORE clause skipped a duplicate url.
            final long _result = __insertionAdapterOfBaseUrlModel.insertAndReturnId(model);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<BaseUrlModel> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Ids come back in the same order as models, one per element, which upsert relies on
            // to pair results with inputs.
            final List<Long> _result = __insertionAdapterOfBaseUrlModel.insertAndReturnIdsList(models);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    void delete(final BaseUrlModel model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete for this model's url; a url with no matching row deletes nothing.
            __deletionAdapterOfBaseUrlModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final BaseUrlModel model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfBaseUrlModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final List<BaseUrlModel> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the one prepared statement for each model, all inside this
            // transaction.
            __updateAdapterOfBaseUrlModel.handleMultiple(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final BaseUrlModel model) {
        // The outer transaction spans the insert and the possible update in super.upsert. If
        // either throws, endTransaction runs without the success mark and both are rolled back.
        __db.beginTransaction();
        try {
            super.upsert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final List<BaseUrlModel> models) {
        __db.beginTransaction();
        try {
            super.upsert(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<BaseUrlModel> getAll() {
        final String _sql = "SELECT * FROM BaseUrlModel";
        // The query takes no bind arguments, hence the count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCurrentBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBaseUrl");
            // Presized to the row count; an empty table yields an empty list, not null.
            final List<BaseUrlModel> _result = new ArrayList<BaseUrlModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BaseUrlModel _item;
                _item = new BaseUrlModel();
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                final int _tmpCurrentBaseUrl;
                _tmpCurrentBaseUrl = _cursor.getInt(_cursorIndexOfCurrentBaseUrl);
                _item.setCurrentBaseUrl(_tmpCurrentBaseUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement happen in finally, so they run
            // even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BaseUrlModel getCurrentBaseUrl() {
        // If several rows carry currentBaseUrl = 1, LIMIT 1 returns just one of them, and there is
        // no ORDER BY to choose which.
        final String _sql = "SELECT * FROM BaseUrlModel where currentBaseUrl = 1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCurrentBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBaseUrl");
            final BaseUrlModel _result;
            if(_cursor.moveToFirst()) {
                _result = new BaseUrlModel();
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final int _tmpCurrentBaseUrl;
                _tmpCurrentBaseUrl = _cursor.getInt(_cursorIndexOfCurrentBaseUrl);
                _result.setCurrentBaseUrl(_tmpCurrentBaseUrl);
            } else {
                // With no flagged row the method returns null, so callers must check the result
                // before use.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column maps directly to a String or int without type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
