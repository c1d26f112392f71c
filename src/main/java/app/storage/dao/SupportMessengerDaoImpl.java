/*
 * Stores and reads SupportMessengerModel rows with Room on the calling thread. insertAll writes a
 * list in one transaction using insert-or-replace, and getAll turns every row back into a model.
 * The five text columns may hold NULL, which maps to and from null fields.
 */
package app.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnetro.broker.models.SupportMessengerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Room implementation of SupportMessengerDao.
public final class SupportMessengerDaoImpl implements SupportMessengerDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SupportMessengerModel> insertionAdapter;

    public SupportMessengerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SupportMessengerModel>(database) {
            @Override
            protected String createQuery() {
                // A row with an existing id is replaced. The column named package holds the
                // model's packageName.
                return "INSERT OR REPLACE INTO `SupportMessengerModel` (`id`,`sort`,`title`,`link`,`icon`,`code`,`package`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SupportMessengerModel entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getSort());
                // The array order must match the column order of the query. Text i goes to bind
                // index i + 3, so title (i = 0) binds at 3 and packageName (i = 4) at 7, after id
                // at 1 and sort at 2.
                String[] texts = {entity.getTitle(), entity.getLink(), entity.getIcon(), entity.getCode(), entity.getPackageName()};
                for (int i = 0; i < texts.length; i++) {
                    // A null text is bound as SQL NULL. bindString is called only with non-null
                    // values.
                    if (texts[i] == null) statement.bindNull(i + 3); else statement.bindString(i + 3, texts[i]);
                }
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<SupportMessengerModel> messengers) {
        // A blocking call; Room checks that it is not made inside a coroutine transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(messengers);
            // Success is marked only after every row is inserted. On an exception, endTransaction
            // rolls the whole batch back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<SupportMessengerModel> getAll() {
        // The statement is taken from Room's pool and released in the finally block, after the
        // cursor is closed.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM SupportMessengerModel", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sort = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int link = CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int icon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int code = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            // Columns are looked up by name, so their order in the table does not matter. A
            // missing column throws.
            int packageName = CursorUtil.getColumnIndexOrThrow(cursor, "package");
            List<SupportMessengerModel> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SupportMessengerModel messenger = new SupportMessengerModel();
                messenger.setId(cursor.getInt(id));
                messenger.setSort(cursor.getInt(sort));
                messenger.setTitle(cursor.isNull(title) ? null : cursor.getString(title));
                messenger.setLink(cursor.isNull(link) ? null : cursor.getString(link));
                messenger.setIcon(cursor.isNull(icon) ? null : cursor.getString(icon));
                messenger.setCode(cursor.isNull(code) ? null : cursor.getString(code));
                // The package column fills packageName. As with the other text columns, NULL
                // becomes null.
                messenger.setPackageName(cursor.isNull(packageName) ? null : cursor.getString(packageName));
                result.add(messenger);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
