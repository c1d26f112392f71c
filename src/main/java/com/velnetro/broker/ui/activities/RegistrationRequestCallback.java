/*
 * Retrofit callback for a request made on behalf of RegistrationActivity. On failure, unless
 * silent, it shows a retry snackbar whose action goes through RegistrationRetryCallback. On any
 * response it dismisses all dialogs. Then, unless silent, a success is reported to the listener
 * with an empty string, and a failure shows the error body.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;

import listeners.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegistrationRequestCallback implements Callback {
        final RegistrationActivity activity;
        /**
         * When true, the user sees no snackbar or error and the listener is never called.
         */
        final boolean silent;
        final Context context;
        final View bannerContainer;
        final ResultCallback listener;

        RegistrationRequestCallback(RegistrationActivity activity, boolean silent, Context context, View bannerContainer, ResultCallback listener) {
            this.activity = activity;
            this.silent = silent;
            this.context = context;
            this.bannerContainer = bannerContainer;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, Throwable throwable) {
            if (!silent) {
                // The retry callback holds this object so it can resend with the same arguments.
                AppUtils.showRetrySnackbar(context, bannerContainer, activity.getString(R.string.error_msg_internet), ApiConfig.baseUrl, throwable, new RegistrationRetryCallback(this));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("onFailure: ");
            sb.append(throwable);
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Comes before the silent check, so dialogs close even for silent requests.
            DialogUtils.dismissAllDialogs();
            if (!silent) {
                if (response.isSuccessful()) {
                    // The listener is optional; with null, a success is reported to no one.
                    if (listener != null) {
                        listener.onResult("");
                    }
                } else {
                    AppUtils.showErrorMessage(context, bannerContainer, response.errorBody());
                }
            }
        }
    }
