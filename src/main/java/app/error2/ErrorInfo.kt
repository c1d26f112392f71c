package app.error2

// The code and message of a service error (see ErrorDetails)
interface ErrorInfo {
    fun getMessage(): String?
    fun getCode(): String?
}
