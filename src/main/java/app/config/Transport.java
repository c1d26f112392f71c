/*
 * Sends suspendable requests to a path, with or without a byte body, relative to a base URL.
 */
package app.config;

public interface Transport {
    Object request(String path, kotlin.coroutines.Continuation continuation);

    Object requestWithBody(String path, byte[] body, kotlin.coroutines.Continuation continuation);

    String getBaseUrl();
}
