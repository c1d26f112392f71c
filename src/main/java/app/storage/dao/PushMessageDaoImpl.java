/*
 * Gives Room access to PushMessage rows. save inserts or replaces one message, getAll pages
 * through the table newest first, observeAll gives a LiveData of the whole table newest first, and
 * findByUrl finds one message by its content column. All reads build PushMessage objects through
 * the shared read helper. The paging source and the LiveData reload when Room reports that the
 * PushMessage table changed. save and findByUrl are suspending calls run through CoroutinesRoom.
 */
package app.storage.dao;

import kotlin.Unit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.storage.model.PushMessage;

// Room implementation of PushMessageDao over the PushMessage table of PushMessageDb.
public final class PushMessageDaoImpl implements PushMessageDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;

   public PushMessageDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            // nullif(?, 0) binds an id of 0 as NULL, so a new message gets its key from the
            // database instead of replacing a row with id 0. A nonzero id replaces the row with
            // that id.
            return "INSERT OR REPLACE INTO `PushMessage` (`id`,`fcmId`,`dateTime`,`isRead`,`body`,`title`,`content`,`image`,`importance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            PushMessage message = (PushMessage) entity;
            statement.bindLong(1, message.getId());
            // Column fcmId holds getMessageId, dateTime holds getCreatedAt, and isRead is stored
            // as 1 or 0.
            statement.bindString(2, message.getMessageId());
            statement.bindLong(3, message.getCreatedAt());
            statement.bindLong(4, message.isRead() ? 1 : 0);
            statement.bindString(5, message.getBody());
            statement.bindString(6, message.getTitle());
            statement.bindString(7, message.getContent());
            statement.bindString(8, message.getImage());
            statement.bindLong(9, message.getImportance());
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   private static List<PushMessage> read(Cursor cursor) {
      int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int fcmId = CursorUtil.getColumnIndexOrThrow(cursor, "fcmId");
      int dateTime = CursorUtil.getColumnIndexOrThrow(cursor, "dateTime");
      int isRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
      int body = CursorUtil.getColumnIndexOrThrow(cursor, "body");
      int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      int content = CursorUtil.getColumnIndexOrThrow(cursor, "content");
      int image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int importance = CursorUtil.getColumnIndexOrThrow(cursor, "importance");
      List<PushMessage> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
         // The arguments follow the PushMessage constructor order. isRead is true for any nonzero
         // stored value.
         result.add(new PushMessage(cursor.getLong(id), cursor.getString(fcmId), cursor.getLong(dateTime),
               cursor.getInt(isRead) != 0, cursor.getString(body), cursor.getString(title), cursor.getString(content),
               cursor.getString(image), cursor.getInt(importance)));
      }
      return result;
   }

   @Override
   public PagingSource getAll() {
      // Ordered by dateTime descending, so the newest message is first on the first page.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM PushMessage ORDER BY dateTime DESC", 0);
      // LimitOffsetPagingSource loads each page with LIMIT and OFFSET and is invalidated when the
      // PushMessage table changes.
      return new LimitOffsetPagingSource<PushMessage>(statement, database, "PushMessage") {
         @Override
         protected List<PushMessage> convertRows(Cursor cursor) {
            return read(cursor);
         }
      };
   }

   @Override
   public LiveData observeAll() {
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM PushMessage ORDER BY dateTime DESC", 0);
      // The callable runs again after each change to PushMessage while the LiveData is observed.
      // false means it does not run inside a transaction.
      return database.getInvalidationTracker().createLiveData(new String[]{"PushMessage"}, false, new Callable() {
         @Override
         public List<PushMessage> call() {
            Cursor cursor = DBUtil.query(database, statement, false, null);
            try {
               return read(cursor);
            } finally {
               cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // The statement is kept for as long as the callable lives, because every rerun uses
            // the same query. It goes back to the pool only when the callable is garbage
            // collected.
            statement.release();
         }
      });
   }

   @Override
   public Object findByUrl(String url, kotlin.coroutines.Continuation continuation) {
      // LIMIT 1: when several messages share the same content, only one is returned.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM PushMessage WHERE content = ? LIMIT 1", 1);
      statement.bindString(1, url);
      // The cancellation signal lets the query stop when the calling coroutine is cancelled. false
      // runs the read outside a transaction.
      return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable() {
         @Override
         public PushMessage call() {
            Cursor cursor = DBUtil.query(database, statement, false, null);
            try {
               List<PushMessage> rows = read(cursor);
               // Null when no message matches.
               return rows.isEmpty() ? null : rows.get(0);
            } finally {
               cursor.close();
               statement.release();
            }
         }
      }, continuation);
   }

   @Override
   public Object save(PushMessage pushMessage, kotlin.coroutines.Continuation continuation) {
      // true makes CoroutinesRoom run the callable on the database's transaction executor. The
      // explicit begin, success and end calls wrap the single insert so that it commits or rolls
      // back as a whole.
      return CoroutinesRoom.execute(database, true, new Callable() {
         @Override
         public Unit call() {
            database.beginTransaction();
            try {
               insertionAdapter.insert(pushMessage);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }
}
