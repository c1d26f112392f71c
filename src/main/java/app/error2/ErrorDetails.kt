package app.error2

data class ErrorDetails(
    private val code: String?,
    private val message: String?,
    private val requestId: String?
) : ErrorInfo {

    override fun getMessage(): String? {
        return this.message
    }

    override fun getCode(): String? {
        return this.code
    }
}
