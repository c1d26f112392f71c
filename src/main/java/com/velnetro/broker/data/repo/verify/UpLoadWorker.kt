/*
 * Uploads verification files that do not yet have a remote key, running as a Hilt-injected
 * WorkManager job in the foreground. doWork collects the paths of pending VerifyStateStore
 * entries, promotes itself to the foreground with a low-importance ongoing notification, then
 * sends the paths to FileServer.upload. Each returned id is matched to its entry by position and
 * stored as the remote key. The store is then marked started and saved to PersistentStorage, so
 * the steps run as collect, foreground, upload, assign, persist.
 */
package com.velnetro.broker.data.repo.verify

import com.velnetro.broker.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fileserver.FileServer
import app.storage.PersistentStorage
import app.verification.VerifyStateStore

@HiltWorker
class UpLoadWorker
    @AssistedInject
    constructor(
        @Assisted cntx: Context,
        @Assisted params: WorkerParameters,
        private val fileServer: FileServer,
        private val verifyState: VerifyStateStore,
        private val persistentStorage: PersistentStorage,
    ) : CoroutineWorker(cntx, params) {
        private val context = cntx

        override suspend fun doWork(): Result {
            // Entries with a null or empty remote key and a non-null path count as pending;
            // ifEmpty is inline, so its return leaves doWork with failure when there are none.
            val fileNames =
                verifyState.getStates().filter { it.getRemoteKey().isNullOrEmpty() }.mapNotNull {
                    (
                        it.getPath()
                    )
                }.ifEmpty {
                    Log.w(TAG, "Empty list of file to upload.")
                    return Result.failure()
                }
            try {
                // Upload starts only after promotion to the foreground; if setForeground throws
                // IllegalStateException, nothing is uploaded and the work fails.
                setForeground(this.getForegroundInfo())
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Not able to run in the foreground.", e)
                return Result.failure()
            }
            val ids = fileServer.upload(fileNames)
            // ids is read at each entry's position in fileNames: paths [a, b] with ids [x, y] give
            // b the key y. Entries that share a path all receive the id at the first matching
            // position.
            verifyState.getStates().filter { it.getRemoteKey().isNullOrEmpty() }.forEach { entry ->
                val index =
                    fileNames.indexOfFirst {
                            name ->
                        name == entry.getPath()
                    }
                if (index >= 0) {
                    entry.setRemoteKey(ids[index])
                }
            }
            // markStarted runs before serialize so that the snapshot saved under Vrf_State
            // includes it.
            verifyState.markStarted()
            persistentStorage.save("Vrf_State", VerifyStateStore.serialize(verifyState))
            return Result.success()
        }

        private fun buildNotification(): Notification {
            // The cancel intent is created but not attached to the notification
            WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
            val notification =
                NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                    .setContentTitle("Upload")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setOngoing(true)
            // Notification channels exist only from Android O, so older versions build the
            // notification without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.setChannelId(createNotificationChannel2(CHANNEL_ID, "Verification artifacts uploads").id)
            }
            return notification.build()
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun createNotificationChannel2(
            channelId: String,
            channelName: String,
        ): NotificationChannel {
            val channel =
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW,
                )

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            return channel
        }

        // The foreground notification always uses id 1.
        override suspend fun getForegroundInfo(): ForegroundInfo = ForegroundInfo(1, buildNotification())

        companion object {
            const val TAG = "FC_.UpLoadWorker"
            const val CHANNEL_ID = "ver_art_upld"
        }
    }
