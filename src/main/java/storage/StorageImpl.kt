/*
 * Keeps the verification files in the folder dir() picks on each call, saves bitmaps as JPEG,
 * checks a file by size and age, and deletes lists of paths. Write and delete failures are only
 * logged, so callers learn of them through later checks such as isValid.
 */
package storage

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.velnetro.broker.utils.CoroutineDispatchers
import fcfiles.FileStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The app's [FileStore]: keeps the verification files in the app's own external files folder
 * (the app's internal files folder when there is no external storage).
 */
class StorageImpl(
    private val corDispatchers: CoroutineDispatchers,
    private val context: Context,
) : FileStore {

    /**
     * Because the folder is picked per call, files go to internal storage while external storage
     * is unavailable.
     */
    private fun dir(): File = context.getExternalFilesDir(null) ?: context.filesDir

    override fun getFile(fileName: String): File = File(dir(), fileName)

    override fun saveBmp(bitmap: Bitmap, path: String) {
        try {
            // The JPEG is written at quality 90; use closes the stream even if compress throws.
            FileOutputStream(path).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Cannot save photo to $path", e)
        }
    }

    override fun isValid(path: String, minSize: Long, modifiedIn: LongRange): Boolean {
        val file = File(path)
        // For example, with minSize 1024 a 1000-byte file fails; lastModified must lie inside the
        // inclusive range.
        return file.isFile && file.length() >= minSize && file.lastModified() in modifiedIn
    }

    override fun delete(paths: List<String?>) {
        paths.filterNotNull().forEach { path ->
            val file = File(path)
            // A missing path is skipped silently, and only a failed delete is logged.
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "Cannot delete $path")
            }
        }
    }

    private companion object {
        const val TAG = "FC_.StorageImpl"
    }
}
