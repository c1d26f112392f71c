/*
 * Stores and reads EmailModel rows with Room on the calling thread. insertAll writes a whole list
 * in one transaction using insert-or-replace, and getAll maps every row of the table back to an
 * EmailModel.
 */
package app.storage.dao;

import android.database.Cursor;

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

// Room implementation of EmailDao2.
public final class EmailDaoImpl implements EmailDao2 {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<EmailModel> insertionAdapter;

    public EmailDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE overwrites a row whose id already exists, so writing the same list
        // again does not fail on duplicates.
        this.insertionAdapter = new EntityInsertionAdapter<EmailModel>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `EmailModel` (`id`,`sort`,`title`,`link`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EmailModel entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getSort());
                // A null title or link is bound as SQL NULL. bindString is called only with
                // non-null text.
                if (entity.getTitle() == null) statement.bindNull(3); else statement.bindString(3, entity.getTitle());
                if (entity.getLink() == null) statement.bindNull(4); else statement.bindString(4, entity.getLink());
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<EmailModel> emails) {
        // Room's guard against calling this blocking method inside a coroutine transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(emails);
            // Reached only if every insert succeeded. If one insert throws, endTransaction runs
            // without this call and the whole batch is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<EmailModel> getAll() {
        // A query with no bind arguments. The statement comes from Room's pool and is released in
        // the finally block.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM EmailModel", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column positions are looked up once by name. A missing column throws rather than
            // reading the wrong one.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sort = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int link = CursorUtil.getColumnIndexOrThrow(cursor, "link");
            List<EmailModel> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EmailModel email = new EmailModel();
                email.setId(cursor.getInt(id));
                email.setSort(cursor.getInt(sort));
                // A NULL column stays null in the model.
                email.setTitle(cursor.isNull(title) ? null : cursor.getString(title));
                email.setLink(cursor.isNull(link) ? null : cursor.getString(link));
                result.add(email);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
