package apiclient;

import retrofit2.Call;

/** The same wrapper as network.ApiCall, under the name the transfer and registration screens use. */
public class ApiCall extends network.ApiCall {
    public ApiCall(Call<?> call) {
        super(call);
    }
}
