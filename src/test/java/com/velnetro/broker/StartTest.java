/*
 * Covers the app's start: which screen SplashActivity sends the user to for a fresh install, a
 * saved login, or a newer stable version on the server; whether the application's creation fetches
 * every reference list into BrokerDataCache; and how the stored base URLs fail over when the first
 * host refuses connections. Each test points the app at the BrokerServer through Hosts.use before
 * the code under test runs, so its requests reach that server.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velnetro.broker.data.room.config.AppDatabase;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.models.PlatformModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.ui.activities.AuthorizationActivity;
import com.velnetro.broker.ui.activities.OnBoardingActivity;
import com.velnetro.broker.ui.activities.SplashActivity;
import com.velnetro.broker.utils.PreferenceHelper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.BrokerDataCache;
import app.storage.model.BaseUrlModel;
import stubs.server.BrokerServer;

/** The start: application, splash routes, update sheet, reference data and the base-URL store's failover. */
@RunWith(AppRunner.class)
public class StartTest extends ServerTest {

    /**
     * Runs the splash screen to completion and returns the intent it started, or null when it
     * started none.
     */
    private Intent splashLeadsTo() throws Exception {
        Hosts.use(app, server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Hosts.settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToOnBoarding() throws Exception {
        assertEquals(OnBoardingActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
        // The splash asks the server for the app version before routing.
        assertNotNull(server.lastRequest("/api/version/"));
    }

    @Test
    public void savedLoginWithAccessCodeGoesToAuthorization() throws Exception {
        // A saved user with accounts and an approved status, marked logged in and holding an auth
        // code, sends the splash to the unlock screen rather than onboarding.
        UserModel user = new UserModel();
        user.setAccounts(2);
        user.setVerificationStatus("approved");
        PreferenceHelper.saveUser(app, user);
        PreferenceHelper.putBooleanPref(app, "is_logged_in", true);
        PreferenceHelper.putStringPref(app, "user_auth_code", "JBSWY3DPEHPK3PXP");
        assertEquals(AuthorizationActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void newerStableVersionBringsUpTheUpdateSheet() throws Exception {
        // Raising the server's stable version makes the splash start no screen and show the update
        // dialog instead.
        server.state.appStable = 58;
        assertNull(splashLeadsTo());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(app.getString(R.string.update_from_google_play),
                ((TextView) sheet.findViewById(R.id.update_string)).getText().toString());
    }

    @Test
    public void referenceDataReachTheCache() throws Exception {
        Hosts.use(app, server.url());
        // The application was created before the test pointed it at the server, so onCreate runs
        // again to make the reference loading reach the BrokerServer.
        app.onCreate();
        BrokerDataCache cache = BrokerDataCache.getInstance();
        String[] paths = {"platforms", "translations", "account-types", "account-currencies", "leverages",
                "payments-types", "payments-statuses", "support-departments", "support-types", "support-statuses",
                "turnover-bonuses-statuses", "credits-statuses"};
        // Waits on flags the loads set; then each of the 12 reference paths must have been
        // requested.
        Hosts.waitFor(() -> cache.hasTradingCredit() && cache.hasSupportStatuses() && cache.hasPlatforms());
        for (String path : paths) {
            assertNotNull(path, server.lastRequest(BrokerServer.API + "reference/" + path));
        }
        List<?> platforms = cache.getPlatforms();
        assertEquals(server.state.platforms.size(), platforms.size());
        assertEquals("MetaTrader 4", ((PlatformModel) platforms.get(0)).getName());
        assertEquals(server.state.leverages.size(), cache.getLeverages().size());
    }

    @Test
    public void unreachableHostMovesToTheNextStoredHost() throws Exception {
        String closed;
        // Port 0 asks the system for a free port; closing the socket at once leaves an address
        // that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        // The closed address is stored first and the working server second.
        Hosts.use(app, closed, server.url());
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        // Asking for the PIN flow sends a request to the first host; its failure should move the
        // app's base URL to the second.
        activity.onAuthRequired("pin");
        Hosts.waitFor(() -> server.url().equals(ApiConfig.baseUrl));
        assertEquals(server.url(), ApiConfig.baseUrl);
        List<List<BaseUrlModel>> stored = new ArrayList<>();
        // Room refuses queries on the main thread unless the database allows them, so the read
        // runs on its own thread and join waits for the result.
        Thread read = new Thread(() -> stored.add(AppDatabase.getInstance(app).getBaseUrlDao().loadAll()));
        read.start();
        read.join();
        // The current-host flag has moved from the first stored entry to the second.
        assertEquals(0, stored.get(0).get(0).getCurrentBaseUrl());
        assertEquals(1, stored.get(0).get(1).getCurrentBaseUrl());
    }
}
