/*
 * Room database with one DAO for stored push messages.
 */
package com.velnetro.broker.data.room.config;

import app.storage.dao.PushMessageDao;

import androidx.room.RoomDatabase;

public abstract class PushMessageDb extends RoomDatabase {

    public abstract PushMessageDao getPushMessageDao();

}
