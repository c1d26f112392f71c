package com.velnetro.broker.utils

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

// Whether the personal manager's chat holds unread messages: kept in the app's preferences, offered as a flow.
object UnreadStatusStore {
    private const val KEY = "has_unread_messages"
    private lateinit var appContext: Context
    private val hasUnread = MutableStateFlow(false)

    fun init(context: Context) {
        appContext = context.applicationContext
        hasUnread.value = PreferenceHelper.getBooleanPref(appContext, KEY, false)
    }

    fun setHasUnread(value: Boolean) {
        PreferenceHelper.putBooleanPref(appContext, KEY, value)
        hasUnread.value = value
    }

    fun unreadFlow(): Flow<Boolean> = hasUnread
}
