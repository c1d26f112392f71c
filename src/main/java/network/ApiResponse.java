/*
 * Wraps a retrofit Response so callbacks read the status, body and error body without retrofit
 * types. The three body getters return the same object, and so do the three error getters.
 */
package network;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** The server's answer handed to an ApiCallback: the retrofit response it wraps. */
public class ApiResponse {
    private final Response<?> response;

    public ApiResponse(Response<?> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int getStatusCode() {
        return response.code();
    }

    public Object body() {
        return response.body();
    }

    public Object getBody() {
        return response.body();
    }

    public Object getData() {
        return response.body();
    }

    /**
     * This is non-null for an unsuccessful response, in which case body() is null.
     */
    public ResponseBody errorBody() {
        return response.errorBody();
    }

    public ResponseBody getError() {
        return response.errorBody();
    }

    public ResponseBody getErrorMessage() {
        return response.errorBody();
    }
}
