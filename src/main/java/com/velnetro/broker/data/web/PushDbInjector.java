/*
 * Sets an FCMService's db field to the given PushMessageDb, replacing any earlier value.
 */
package com.velnetro.broker.data.web;

import com.velnetro.broker.data.room.config.PushMessageDb;

public abstract class PushDbInjector {
    public static void injectPushMessageDb(FCMService injectable, PushMessageDb db) {
        injectable.db = db;
    }
}
