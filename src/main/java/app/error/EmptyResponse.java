package app.error;

/**
 * Shared payload used when a response has no content.
 */
final class EmptyResponse implements Payload {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
    private static final String message = "(empty response)";

    private EmptyResponse() {}

    @Override
    public String getText() {
        return message;
    }
}
