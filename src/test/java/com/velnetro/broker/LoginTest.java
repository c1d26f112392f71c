package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.ui.activities.AuthorizationActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.OnBoardingActivity;
import com.velnetro.broker.ui.activities.SplashActivity;
import com.velnetro.broker.utils.PreferenceHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** Log-in: unlock with PIN or Touch ID, first log-in by phone, e-mail or trading account, access code, registration. */
@RunWith(AppRunner.class)
public class LoginTest {
    private static final int[] KEYS = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
            R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};

    private BrokerServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BrokerServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper with its clock until the condition holds (animations and server calls on the way). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 300 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Types the digits on the numeric keyboard inside the view. */
    private static void type(View keyboard, String digits) {
        for (char d : digits.toCharArray()) keyboard.findViewById(KEYS[d - '0']).performClick();
    }

    /** The saved log-in of an earlier session with its access code; the splash leads to the unlock screen. */
    private AuthorizationActivity unlockScreen(String pin) throws Exception {
        BrokerState.Client client = Session.login(app, server);
        PreferenceHelper.putAccessCode(app, String.valueOf(client.id), pin);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Hosts.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), next.getComponent().getClassName());
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class, next).setup().get();
        Hosts.settle();
        return activity;
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void unlockWithPinLogsInAndOpensTheMainScreen() throws Exception {
        AuthorizationActivity activity = unlockScreen("2580");
        String before = PreferenceHelper.getStringPref(app, "auth_token", "");
        type(activity.findViewById(R.id.custom_keypad), "2580");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("AUTH100501", server.lastRequest(BrokerServer.API + "users/login").form.get("code"));
        String token = PreferenceHelper.getStringPref(app, "auth_token", "");
        assertNotEquals(before, token);
        assertEquals(server.state.client, server.state.tokens.get(token.substring("Bearer ".length())));
        assertEquals(token, TokenHolder.INSTANCE.getToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockWithTouchIdLogsIn() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        AndroidKeyStoreProvider.install();
        unlockScreen("2580");
        fingerprints.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("AUTH100501", server.lastRequest(BrokerServer.API + "users/login").form.get("code"));
    }

    @Test
    public void wrongPinIsRefusedAndForgotGoesBackToOnBoarding() throws Exception {
        AuthorizationActivity activity = unlockScreen("2580");
        View keypad = activity.findViewById(R.id.custom_keypad);
        type(keypad, "1111");
        until(() -> activity.findViewById(R.id.keypadContainer).getVisibility() == View.VISIBLE
                && !((android.widget.CheckBox) activity.findViewById(R.id.pinDot1)).isChecked());
        assertNull(server.lastRequest(BrokerServer.API + "users/login"));
        assertNull(shadowOf(app).getNextStartedActivity());
        keypad.findViewById(R.id.key_left_aux).performClick();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceHelper.getStringPref(app, "user_auth_code", ""));
    }
}
