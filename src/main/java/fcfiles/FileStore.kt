package fcfiles

import android.graphics.Bitmap
import java.io.File

/**
 * The files of the identity verification (document photos, selfie video): where they are kept on the device,
 * writing a captured photo, checking that a kept file is still usable and deleting them once sent.
 */
interface FileStore {
    /** The file named [fileName] in the verification files' folder (not created). */
    fun getFile(fileName: String): File

    /** Writes [bitmap] as a JPEG to [path]. */
    fun saveBmp(bitmap: Bitmap, path: String)

    /** True when the file at [path] exists, holds at least [minSize] bytes and was last changed within [modifiedIn]. */
    fun isValid(path: String, minSize: Long, modifiedIn: LongRange): Boolean

    /** Deletes the files at [paths] (null entries are skipped). */
    fun delete(paths: List<String?>)
}
