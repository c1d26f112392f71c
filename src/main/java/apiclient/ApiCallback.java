/*
 * Adapts Retrofit's Callback to overloads that take the apiclient wrappers. The default methods
 * wrap each raw call and response, so an implementation writes only the two wrapper-typed methods.
 */
package apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The same callback as network.ApiCallback, handing out apiclient.ApiCall and apiclient.ApiResponse. */
public interface ApiCallback extends Callback<Object> {

    void onResponse(ApiCall call, ApiResponse response);

    void onFailure(ApiCall call, Throwable t);

    @Override
    default void onResponse(Call<Object> call, Response<Object> response) {
        // A new wrapper pair is built for every callback.
        onResponse(new ApiCall(call), new ApiResponse(response));
    }

    @Override
    default void onFailure(Call<Object> call, Throwable t) {
        onFailure(new ApiCall(call), t);
    }
}
