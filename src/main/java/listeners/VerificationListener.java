package listeners;

import com.velnetro.broker.models.UserPersonalDataVerificationModel;

import okhttp3.ResponseBody;

/** Outcome of the profile-verification request (GET profile/verification/) made by AppUtils.requestVerificationStatus. */
public interface VerificationListener {
    void onSuccess(UserPersonalDataVerificationModel model);

    void onError(String error);

    void onFailure(int responseCode, ResponseBody errorBody);
}
