/*
 * Holds the path and remote key for each of three identity steps, plus a start time. Gson saves it
 * as JSON without the FileStore, and fromJson re-attaches the FileStore on load. withFreshFiles
 * builds a new store that keeps the start time only while it is recent and clears any step whose
 * file fails the FileStore check. deleteRemoteFiles passes all paths to the FileStore and returns
 * a fresh store.
 */
package app.verification

import com.google.gson.Gson
import fcfiles.FileStore
import kotlin.ranges.LongRange

class VerifyStateStore(fcFiles: FileStore) {

    /**
     * Marked transient, so Gson neither writes nor reads this field.
     */
    @Transient
    private var fcFiles: FileStore = fcFiles
    private var states: List<VerifyItemState>
    private var timestamp: Long = 0L

    init {
        // The entries follow a fixed order: front photo, back photo, then self video.
        states = (0..2).map { step ->
            when (step) {
                0 -> VerifyItemState(IdentityStep.DocFrontPhoto)
                1 -> VerifyItemState(IdentityStep.DocBackPhoto)
                2 -> VerifyItemState(IdentityStep.SelfVideo)
                else -> throw IllegalArgumentException("The index is too big. Must be in the interval 0..2")
            }
        }
    }

    // True when the entry's file is still present and no older than maxAge.
    private fun removeStaleFile(
        fileEntry: VerifyItemState,
        maxAge: Long
    ): Boolean {
        val path = fileEntry.getPath()
        return if (path == null || path.isBlank()) {
            false
        } else {
            // With maxAge 60000 and a current time of 1000000, the accepted range is
            // 940000..1000000.
            this.fcFiles.isValid(
                path,
                500L,
                LongRange(System.currentTimeMillis() - maxAge, System.currentTimeMillis())
            )
        }
    }

    private fun isFresh(maxAge: Long): Boolean {
        // A zero timestamp, meaning not yet started, counts as fresh; with maxAge 1000, a start
        // 1500 ms ago gives false.
        return timestamp == 0L || (System.currentTimeMillis() - timestamp) < maxAge
    }

    fun markStarted() {
        // Only the first call records a time, and later calls keep the original start.
        if (timestamp == 0L) {
            timestamp = System.currentTimeMillis()
        }
    }

    fun getStates(): List<VerifyItemState> {
        return states
    }

    fun deleteRemoteFiles(): VerifyStateStore {
        val paths = states.map { it.getPath() }
        // The list can contain nulls for steps without a file; this store itself stays unchanged.
        fcFiles.delete(paths)
        return VerifyStateStore(fcFiles)
    }

    fun withFreshFiles(staleFileMaxAge: Long, staleStoreMaxAge: Long): VerifyStateStore {
        val out = VerifyStateStore(fcFiles)
        // A stale start time leaves out.timestamp at 0, so the next markStarted begins a new
        // period.
        if (isFresh(staleStoreMaxAge)) {
            out.timestamp = this.timestamp
        }
        out.states = states
            .map {
                if (!removeStaleFile(it, staleFileMaxAge)) {
                    // Failing entries are cleared in place, so this store and out share the same
                    // cleared objects.
                    it.setPath(null)
                    it.setRemoteKey(null)
                    it
                } else {
                    // Valid entries are copied, so later edits in out do not reach this store.
                    it.copy()
                }
            }
            .toList()
        return out
    }

    companion object {
        fun serialize(store: VerifyStateStore): String = Gson().toJson(store)

        fun fromJson(json: String, fcFiles: FileStore): VerifyStateStore {
            return Gson().fromJson(json, VerifyStateStore::class.java).apply {
                this.fcFiles = fcFiles
            }
        }
    }
}
