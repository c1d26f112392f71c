/*
 * Implements CountryDao over a RoomDatabase for CountryModel rows keyed by countryId, with a batch
 * insert, a single delete, a batch update and a full-table read. Each write runs inside its own
 * transaction that is marked successful only after the adapter finishes, so an exception leaves
 * the table unchanged. Inserts use ABORT rather than IGNORE, so a duplicate countryId fails the
 * whole batch instead of being skipped. The read maps each cursor row column by column into a
 * fresh CountryModel.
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

import com.velnetro.broker.models.CountryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDao_Impl extends CountryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CountryModel> __insertionAdapterOfCountryModel;

    private final EntityDeletionOrUpdateAdapter<CountryModel> __deletionAdapterOfCountryModel;

    private final EntityDeletionOrUpdateAdapter<CountryModel> __updateAdapterOfCountryModel;

    public CountryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCountryModel = new EntityInsertionAdapter<CountryModel>(__db) {
            @Override
            public String createQuery() {
                // Six columns are listed in a fixed order, and bind must fill parameters 1 through
                // 6 in that same order.
                return "INSERT OR ABORT INTO `CountryModel` (`countryId`,`name`,`codeId`,`code`,`identification`,`responseCode`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CountryModel value) {
                // countryId, codeId and responseCode are primitives bound as longs; only name,
                // code and identification can be bound as NULL.
                stmt.bindLong(1, value.getCountryId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getCodeId());
                if (value.getCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCode());
                }
                if (value.getIdentification() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIdentification());
                }
                stmt.bindLong(6, value.getResponseCode());
            }
        };
        this.__deletionAdapterOfCountryModel = new EntityDeletionOrUpdateAdapter<CountryModel>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by countryId alone.
                return "DELETE FROM `CountryModel` WHERE `countryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CountryModel value) {
                stmt.bindLong(1, value.getCountryId());
            }
        };
        this.__updateAdapterOfCountryModel = new EntityDeletionOrUpdateAdapter<CountryModel>(__db) {
            @Override
            public String createQuery() {
                // The seventh parameter repeats countryId for the WHERE clause, so each model
                // updates the row with its own id. A model whose id has no row changes nothing.
                return "UPDATE OR ABORT `CountryModel` SET `countryId` = ?,`name` = ?,`codeId` = ?,`code` = ?,`identification` = ?,`responseCode` = ? WHERE `countryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CountryModel value) {
                stmt.bindLong(1, value.getCountryId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getCodeId());
                if (value.getCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCode());
                }
                if (value.getIdentification() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIdentification());
                }
                stmt.bindLong(6, value.getResponseCode());
                stmt.bindLong(7, value.getCountryId());
            }
        };
    }

    @Override
    public long[] insert(final List<CountryModel> ps) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns one row id per element in input order. A duplicate countryId throws before
            // setTransactionSuccessful, so endTransaction rolls back every row inserted earlier in
            // this batch.
            long[] _result = __insertionAdapterOfCountryModel.insertAndReturnIdsArray(ps);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final CountryModel country) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A countryId with no row is a no-op, not an error.
            __deletionAdapterOfCountryModel.handle(country);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final List<CountryModel> ps) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All updates share this transaction, so if one aborts on a constraint, the earlier
            // ones are rolled back too.
            __updateAdapterOfCountryModel.handleMultiple(ps);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CountryModel> getAll() {
        final String _sql = "SELECT * FROM CountryModel";
        // No bind arguments, so the statement is acquired with a count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are resolved by name once, so a change in column order does not break the
            // mapping, while a missing column throws.
            final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "codeId");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identification");
            final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "responseCode");
            // Presized from the cursor count; an empty table returns an empty list.
            final List<CountryModel> _result = new ArrayList<CountryModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CountryModel _item;
                _item = new CountryModel();
                final int _tmpCountryId;
                // Integer columns are read straight with getInt, while the string columns below go
                // through an isNull check first.
                _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
                _item.setCountryId(_tmpCountryId);
                final String _tmpName;
                // A stored NULL becomes a null field here instead of being read through getString.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final int _tmpCodeId;
                _tmpCodeId = _cursor.getInt(_cursorIndexOfCodeId);
                _item.setCodeId(_tmpCodeId);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final String _tmpIdentification;
                if (_cursor.isNull(_cursorIndexOfIdentification)) {
                    _tmpIdentification = null;
                } else {
                    _tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
                }
                _item.setIdentification(_tmpIdentification);
                final int _tmpResponseCode;
                _tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
                _item.setResponseCode(_tmpResponseCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs in finally, so the cursor and the pooled statement are freed even if mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column maps to a String or int directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
