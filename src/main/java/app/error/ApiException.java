/*
 * An AppException subtype for API failures, built from a message, a cause, or both, each passed
 * straight to the superclass.
 */
package app.error;

public class ApiException extends AppException {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
