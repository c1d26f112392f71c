package com.velnetro.broker;

import android.content.Context;

import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.utils.PreferenceHelper;

import java.io.IOException;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/**
 * Test helper: the state that first log-in and unlock leave (as VerificationFragment and AuthorizationActivity
 * save it), for the stand-in's demo client, with the token and user of the stand-in's log-in answer; the app pointed
 * at the stand-in.
 */
public final class Session {
    private Session() {
    }

    public static BrokerState.Client login(Context context, BrokerServer server) throws InterruptedException, IOException {
        Hosts.use(context, server.url());
        BrokerState.Client client = server.state.client;
        PreferenceHelper.putStringPref(context, "user_name", client.name);
        PreferenceHelper.putStringPref(context, "user_id", String.valueOf(client.id));
        PreferenceHelper.putStringPref(context, "user_auth_code", client.authCode);
        // the unlock's users/login with the auth code: the stand-in's token and user, saved as AuthorizationActivity does
        LoginResponse answer = APIController.getMainService().loginUser("en", client.authCode).execute().body();
        // The "Bearer " prefix is stored together with the token, both in preferences and in
        // TokenHolder.
        String token = "Bearer " + answer.getToken();
        PreferenceHelper.putStringPref(context, "auth_token", token);
        TokenHolder.INSTANCE.setToken(token);
        PreferenceHelper.putBooleanPref(context, "is_logged_in", true);
        PreferenceHelper.saveUser(context, answer.getUser());
        // The client is returned so that tests can read and change the server's state for it.
        return client;
    }
}
