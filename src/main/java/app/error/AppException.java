/*
 * An abstract unchecked exception base whose constructors mirror RuntimeException's, with each
 * instance holding its own ErrorDetails.
 */
package app.error;

import app.error2.ErrorDetails;

/**
 * Base class for application-specific exceptions, each carrying its own error details.
 */
public abstract class AppException extends RuntimeException {
    public AppException() {}
    /**
     * The initializer runs under every constructor, so the context is never null.
     */
    private final ErrorDetails context = new ErrorDetails();

    /**
     * Returns the same ErrorDetails object on every call.
     */
    public ErrorDetails getContext() {
        return context;
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
