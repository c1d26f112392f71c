package database;

import android.content.Context;

import androidx.room.Room;

import com.velnetro.broker.data.room.config.PushMessageDb;

/** Provides the application's database of push messages (one instance, held by the singleton component). */
public final class DatabaseModule {
    PushMessageDb providePushMessageDb(Context context) {
        return Room.databaseBuilder(context, PushMessageDb.class, "push-messages-FC").build();
    }
}
