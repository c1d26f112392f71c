/*
 * Implements EmailDao over Room for the localized_resource table. queryByKeys builds an IN query
 * sized to the key list and returns a Flow that reruns the query whenever that table changes.
 * upsertAll writes a batch of resources in one transaction as a suspending call. The insertion
 * adapter is built once and shared by every upsert.
 */
package app.storage.dao;

import kotlin.Unit;

import android.database.Cursor;

import com.velnetro.broker.models.LocalizedResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EmailDao_Impl implements EmailDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;

   public EmailDao_Impl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            // INSERT OR REPLACE deletes any row that conflicts on a uniqueness constraint and
            // writes the new one in its place, so writing again overwrites rather than fails.
            return "INSERT OR REPLACE INTO `localized_resource` (`resource_key`,`value`,`language`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (LocalizedResource) entity);
         }

         // Binds key, value and language to parameters 1 to 3, each as SQL NULL when absent.
         protected void bind(SupportSQLiteStatement statement, LocalizedResource entity) {
            if (entity.getKey() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getKey());
            }

            if (entity.getValue() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getValue());
            }

            if (entity.getLanguage() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLanguage());
            }
         }
      };
   }

   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public kotlinx.coroutines.flow.Flow queryByKeys(List<String> keys, String language) {
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("SELECT * FROM localized_resource WHERE resource_key in(");
      int keyCount = keys.size();
      // Adds one comma-separated ? per key; for keys [a, b] the SQL ends in in(?,?) AND
      // language=?.
      StringUtil.appendPlaceholders(builder, keyCount);
      String sql = builder.append(") AND language=").append("?").toString();
      int argIndex = 1;
      // The language takes the last slot, keyCount + 1; with two keys the keys bind at 1 and 2 and
      // the language at 3.
      int argCount = keyCount + 1;
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
      for (String item : keys) {
         if (item == null) {
            statement.bindNull(argIndex);
         } else {
            statement.bindString(argIndex, item);
         }
         argIndex++;
      }

      // A null language binds NULL, and language=NULL never matches in SQL, so the Flow then emits
      // only empty lists.
      if (language == null) {
         statement.bindNull(argCount);
      } else {
         statement.bindString(argCount, language);
      }

      // false runs the query outside a transaction; the table-name array lists what the Flow
      // watches, so any write to localized_resource triggers a new call.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"localized_resource"}, new Callable() {
         @Override
         public List call() {
            // The same bound statement is reused on every emission, so the keys and language stay
            // fixed for the life of the Flow.
            Cursor cursor = DBUtil.query(database, statement, false, null);
            List result;
            try {
               int resourceKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resource_key");
               int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
               int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
               result = new ArrayList<>(cursor.getCount());
               // Each row becomes a LocalizedResource of key, value and language, with NULL
               // columns read as null.
               while (cursor.moveToNext()) {
                  String key = cursor.isNull(resourceKeyIndex) ? null : cursor.getString(resourceKeyIndex);
                  String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                  String resourceLanguage = cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex);
                  result.add(new LocalizedResource(key, value, resourceLanguage));
               }
            } finally {
               cursor.close();
            }
            return result;
         }

         @Override
         protected void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public Object upsertAll(final List<LocalizedResource> resources, kotlin.coroutines.Continuation continuation) {
      // true runs the callable in a transaction on Room's transaction executor; the inner
      // begin/end marks the batch successful only if every insert succeeds, so one failing
      // resource rolls back all of them.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Unit call() {
            database.beginTransaction();
            try {
               insertionAdapter.insert(resources);
               database.setTransactionSuccessful();
               // Unit signals completion; the suspending call resumes with it once the transaction
               // has ended.
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }
}
