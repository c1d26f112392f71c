package local

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.upload.Uploader
import com.velnetro.broker.data.repo.verify.FileRegistryWorker
import com.velnetro.broker.data.repo.verify.UpLoadWorker

/**
 * The app's [Uploader]: queues the background work that uploads the verification files ([UpLoadWorker])
 * and then registers them with the API ([FileRegistryWorker]), once the device is online.
 */
class LocalDataSourceImpl(private val context: Context) : Uploader {

    override fun upload() {
        val online = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val upload = OneTimeWorkRequest.Builder(UpLoadWorker::class.java)
            .setConstraints(online)
            .build()
        val registry = OneTimeWorkRequest.Builder(FileRegistryWorker::class.java)
            .setConstraints(online)
            .build()
        WorkManager.getInstance(context)
            .beginUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, upload)
            .then(registry)
            .enqueue()
    }

    private companion object {
        const val WORK_NAME = "verification_upload"
    }
}
