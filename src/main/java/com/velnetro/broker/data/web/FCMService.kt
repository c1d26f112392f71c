/*
 * Receives Firebase push messages and manages the app's topic subscriptions. Each incoming message
 * is mapped to a PushMessage. When the data field push_type is "openlines", only the unread flag
 * is set; otherwise the message is saved through db. Both actions run on new IO coroutines. The
 * companion builds the topic list from "android" plus the stored phone number filtered by a regex,
 * and it both subscribes and unsubscribes using that list.
 */
package com.velnetro.broker.data.web

import android.content.Context
import android.util.Log
import com.velnetro.broker.data.room.config.PushMessageDb
import com.velnetro.broker.utils.PreferenceHelper
import com.velnetro.broker.utils.UnreadStatusStore
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FCMService : InjectableFCMService() {

    /**
     * Must be assigned before a message other than an openlines one arrives, or the save throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: PushMessageDb

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("FC_.FCMService", "MessageId: ${message.messageId}")

        // Check if message contains a data payload.
        if (message.data.isNotEmpty()) {
            Log.d("FC_.FCMService", "Message data payload: ${message.data}")
        }

        val pushMsg = message.toPushMessage()
        // Messages without a messageId map to null and are dropped here.
        pushMsg?.let { msg ->
            when (message.data["push_type"]) {
                "openlines" -> CoroutineScope(Dispatchers.IO).launch {
                    UnreadStatusStore.setHasUnread(true)
                }

                else -> CoroutineScope(Dispatchers.IO).launch {
                    db.getPushMessageDao().save(msg)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        // The token itself stays out of the log
        Log.d("FC_.FCMService", "Refreshed token")
    }

    companion object {
        private fun buildTopics(context: Context): List<String> {
            val list = mutableListOf("android") // basic

            // Get phone number from shared prefs
            val regex = Regex("[a-zA-Z0-9-_.~%]{1,900}")
            val phoneFromPref = PreferenceHelper.getStringPref(context, "user_phone", "")
            // Keeps only the first run of allowed characters, so "+1 555" yields "1".
            val userPhone = regex.find(phoneFromPref!!)?.value

            if (userPhone?.isNotEmpty() == true) {
                list.add(userPhone)
            }

            return list
        }

        /**
         * Subscribes only when receive_push is true; the flag counts as true while it has never
         * been stored.
         */
        fun initialize(cnxt: Context) {
            // if accepted by user in settings
            if (PreferenceHelper.getBooleanPref(cnxt, "receive_push", true)) {
                subscribeTopics(buildTopics(cnxt))
            }
        }


        private fun logSubscribeResult(
            topic: String,
            task: Task<Void?>
        ) {
            if (task.isSuccessful) {
                Log.i("FC_.FCMService", "Subscribe for topic=$topic")
            } else {
                Log.w("FC_.FCMService", "Subscription fail. Topic=$topic")
            }
        }

        fun subscribeTopics(topics: List<String>) {
            // Each subscription completes asynchronously, and its result is only logged.
            topics.forEach { t ->
                FirebaseMessaging.getInstance().subscribeToTopic(t).addOnCompleteListener { task -> logSubscribeResult(t, task) }
            }

        }

        fun unsubscribeTopics(cnxt: Context) {
            // The list is rebuilt from the current preferences, the receive_push flag is not
            // checked, and completion is not observed.
            buildTopics(cnxt).forEach { t ->
                FirebaseMessaging.getInstance().unsubscribeFromTopic(t)
            }
        }
    }
}
