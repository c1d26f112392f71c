/*
 * Performs field injection for PushMessIconFrag by assigning the given PushMessageDb straight to
 * its public messageDb field.
 */
package app.fragments;

import com.velnetro.broker.data.room.config.PushMessageDb;
import com.velnetro.broker.ui.fragments.PushMessIconFrag;

public abstract class PushIconFieldSetter {
    public static void injectPushMessageDb(PushMessIconFrag fragment, PushMessageDb database) {
        fragment.messageDb = database;
    }
}
