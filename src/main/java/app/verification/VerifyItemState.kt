/*
 * Tracks one IdentityStep along with a path and a remote key, which stay null until set and can
 * later be cleared.
 */
package app.verification

data class VerifyItemState(
    private val type: IdentityStep,
    private var path: String? = null,
    private var remoteKey: String? = null
) {
    fun getPath(): String? = path
    fun getRemoteKey(): String? = remoteKey
    fun getType(): IdentityStep = type

    fun setPath(path: String?) {
        this.path = path
    }

    fun setRemoteKey(remoteKey: String?) {
        this.remoteKey = remoteKey
    }
}
