/*
 * Implements SupportEmailDao over a RoomDatabase, with EmailModel rows keyed by id. Inserts,
 * updates and deletes each go through a prepared adapter inside a transaction of their own, which
 * is marked successful only after the adapter returns. The upsert overrides add an outer
 * transaction around the inherited logic, so its nested insert and update share one commit. getAll
 * walks a cursor over the whole table and fills one EmailModel per row.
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

import com.velnetro.broker.models.EmailModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportEmailDao_Impl extends SupportEmailDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EmailModel> __insertionAdapterOfEmailModel;

    private final EntityDeletionOrUpdateAdapter<EmailModel> __deletionAdapterOfEmailModel;

    private final EntityDeletionOrUpdateAdapter<EmailModel> __updateAdapterOfEmailModel;

    public SupportEmailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmailModel = new EntityInsertionAdapter<EmailModel>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE: an id that already exists skips the row and yields -1, which
                // upsert checks.
                return "INSERT OR IGNORE INTO `EmailModel` (`id`,`sort`,`title`,`link`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailModel value) {
                // id and sort are primitives bound as longs, while title and link may be bound as
                // NULL.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSort());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLink());
                }
            }
        };
        this.__deletionAdapterOfEmailModel = new EntityDeletionOrUpdateAdapter<EmailModel>(__db) {
            @Override
            public String createQuery() {
                // Deletes match on id only.
                return "DELETE FROM `EmailModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfEmailModel = new EntityDeletionOrUpdateAdapter<EmailModel>(__db) {
            @Override
            public String createQuery() {
                // Parameter 5 repeats id for the WHERE clause. OR ABORT makes a constraint
                // conflict throw, which rolls back the surrounding transaction.
                return "UPDATE OR ABORT `EmailModel` SET `id` = ?,`sort` = ?,`title` = ?,`link` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailModel value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSort());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLink());
                }
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public long insert(final EmailModel emailModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id, or -1 when the id already existed.
            final long _result = __insertionAdapterOfEmailModel.insertAndReturnId(emailModel);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<EmailModel> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One id comes back per model in input order, and upsert pairs them by index.
            final List<Long> _result = __insertionAdapterOfEmailModel.insertAndReturnIdsList(models);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    void delete(final EmailModel emailModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An id with no row deletes nothing.
            __deletionAdapterOfEmailModel.handle(emailModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final EmailModel emailModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An id with no row updates nothing and does not throw.
            __updateAdapterOfEmailModel.handle(emailModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final List<EmailModel> emailModels) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every model is updated inside this one transaction, so a conflict on any of them
            // undoes the earlier ones.
            __updateAdapterOfEmailModel.handleMultiple(emailModels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final EmailModel emailModel) {
        // The outer transaction wraps super.upsert, so the insert and the follow-up update nest
        // inside it. An exception in either skips setTransactionSuccessful and rolls back both.
        __db.beginTransaction();
        try {
            super.upsert(emailModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final List<EmailModel> emailModels) {
        __db.beginTransaction();
        try {
            super.upsert(emailModels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<EmailModel> getAll() {
        final String _sql = "SELECT * FROM EmailModel";
        // No bind arguments, hence the count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, and a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            // Presized from the cursor count; an empty table gives an empty list.
            final List<EmailModel> _result = new ArrayList<EmailModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmailModel _item;
                _item = new EmailModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpSort;
                _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                _item.setSort(_tmpSort);
                final String _tmpTitle;
                // A stored NULL becomes a null title instead of being read through getString.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpLink;
                if (_cursor.isNull(_cursorIndexOfLink)) {
                    _tmpLink = null;
                } else {
                    _tmpLink = _cursor.getString(_cursorIndexOfLink);
                }
                _item.setLink(_tmpLink);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs in finally, so the cursor and the pooled statement are released even if mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column maps to a String or int without converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
