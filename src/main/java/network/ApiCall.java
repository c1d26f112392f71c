package network;

import retrofit2.Call;

/** The request an ApiCallback answers: the retrofit call it wraps. */
public class ApiCall {
    private final Call<?> call;

    public ApiCall(Call<?> call) {
        this.call = call;
    }

    public Call<?> getCall() {
        return call;
    }
}
