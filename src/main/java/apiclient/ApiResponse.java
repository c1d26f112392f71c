package apiclient;

import retrofit2.Response;

/** The same wrapper as network.ApiResponse, under the name the transfer and registration screens use. */
public class ApiResponse extends network.ApiResponse {
    public ApiResponse(Response<?> response) {
        super(response);
    }
}
