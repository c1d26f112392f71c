/*
 * Dagger's factory entry for the push message database. It calls the module's provider and throws
 * if that provider returns null.
 */
package database;

import android.content.Context;

import com.velnetro.broker.data.room.config.PushMessageDb;

import dagger.internal.Preconditions;

/** Calls {@link DatabaseModule}'s provider of the push message database. */
public final class DatabaseModuleFactory {
    public static PushMessageDb providePushMessageDb(DatabaseModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.providePushMessageDb(context));
    }

    private DatabaseModuleFactory() {}
}
