package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit callback that hands the screens an {@link ApiCall} and an {@link ApiResponse}: the APIController
 * methods that take one enqueue it as it is.
 */
public interface ApiCallback extends Callback<Object> {

    void onResponse(ApiCall call, ApiResponse response);

    void onFailure(ApiCall call, Throwable t);

    @Override
    default void onResponse(Call<Object> call, Response<Object> response) {
        onResponse(new ApiCall(call), new ApiResponse(response));
    }

    @Override
    default void onFailure(Call<Object> call, Throwable t) {
        onFailure(new ApiCall(call), t);
    }
}
