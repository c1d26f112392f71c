package app.storage.dao;

import a8.I_2;

import android.database.Cursor;

import com.velnetro.broker.models.LocalizedResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import r0.r_2;
import r0.u_2;

public final class EmailDao_Impl implements EmailDao {
   private final r_2 database;
   private final r0.j_2 insertionAdapter;

   public EmailDao_Impl(r_2 database) {
      this.database = database;
      this.insertionAdapter = new r0.j_2(database) {
         @Override
         protected String e() {
            return "INSERT OR REPLACE INTO `localized_resource` (`resource_key`,`value`,`language`) VALUES (?,?,?)";
         }

         @Override
         protected void i(x0.k_2 statement, Object entity) {
            bind(statement, (LocalizedResource) entity);
         }

         protected void bind(x0.k_2 statement, LocalizedResource entity) {
            if (entity.getKey() == null) {
               statement.V0(1);
            } else {
               statement.E(1, entity.getKey());
            }

            if (entity.getValue() == null) {
               statement.V0(2);
            } else {
               statement.E(2, entity.getValue());
            }

            if (entity.getLanguage() == null) {
               statement.V0(3);
            } else {
               statement.E(3, entity.getLanguage());
            }
         }
      };
   }

   public static List getEmptyList() {
      return Collections.emptyList();
   }

   @Override
   public z8.g_2 queryByKeys(List<String> keys, String language) {
      StringBuilder builder = v0.d_2.b();
      builder.append("SELECT * FROM localized_resource WHERE resource_key in(");
      int keyCount = keys.size();
      v0.d_2.a(builder, keyCount);
      String sql = builder.append(") AND language=").append("?").toString();
      int argIndex = 1;
      int argCount = keyCount + 1;
      final u_2 statement = u_2.m(sql, argCount);
      for (String item : keys) {
         if (item == null) {
            statement.V0(argIndex);
         } else {
            statement.E(argIndex, item);
         }
         argIndex++;
      }

      if (language == null) {
         statement.V0(argCount);
      } else {
         statement.E(argCount, language);
      }

      return androidx.room.a_2.a(this.database, false, new String[]{"localized_resource"}, new Callable() {
         @Override
         public List call() {
            Cursor cursor = v0.b_2.b(database, statement, false, null);
            List result;
            try {
               int resourceKeyIndex = v0.a_2.e(cursor, "resource_key");
               int valueIndex = v0.a_2.e(cursor, "value");
               int languageIndex = v0.a_2.e(cursor, "language");
               result = new ArrayList<>(cursor.getCount());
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
            statement.O();
         }
      });
   }

   @Override
   public Object upsertAll(final List<LocalizedResource> resources, e8.d_2 continuation) {
      return androidx.room.a_2.b(this.database, true, new Callable() {
         @Override
         public I_2 call() {
            database.e();
            try {
               insertionAdapter.j(resources);
               database.D();
               return I_2.a;
            } finally {
               database.i();
            }
         }
      }, continuation);
   }
}
