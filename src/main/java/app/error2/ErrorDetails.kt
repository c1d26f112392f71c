/*
 * Carries an error code, message and request id, returning the code and message through ErrorInfo.
 */
package app.error2

data class ErrorDetails(
    private val code: String?,
    private val message: String?,
    private val requestId: String?
) : ErrorInfo {
    constructor() : this(null, null, null)

    override fun getMessage(): String? {
        return this.message
    }

    override fun getCode(): String? {
        return this.code
    }
}
