package com.velnetro.broker;

import android.content.Context;

import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.utils.PreferenceHelper;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/**
 * Test helper: the state that first log-in and unlock leave (as VerificationFragment and AuthorizationActivity
 * save it), for the stand-in's demo client, with a token the stand-in issued; the app pointed at the stand-in.
 */
public final class Session {
    private Session() {
    }

    public static BrokerState.Client login(Context context, BrokerServer server) throws InterruptedException {
        Hosts.use(context, server.url());
        BrokerState.Client client = server.state.client;
        PreferenceHelper.putStringPref(context, "user_name", client.name);
        PreferenceHelper.putStringPref(context, "user_id", String.valueOf(client.id));
        PreferenceHelper.putStringPref(context, "user_auth_code", client.authCode);
        String token = "Bearer " + server.state.issueToken(client);
        PreferenceHelper.putStringPref(context, "auth_token", token);
        TokenHolder.INSTANCE.setToken(token);
        PreferenceHelper.putBooleanPref(context, "is_logged_in", true);
        UserModel user = new UserModel();
        user.setId(client.id);
        user.setName(client.name);
        user.setEmail(client.email);
        user.setPhone(client.phone);
        user.setAccounts(client.accounts.size());
        user.setVerificationStatus(client.verificationStatus);
        PreferenceHelper.saveUser(context, user);
        return client;
    }
}
