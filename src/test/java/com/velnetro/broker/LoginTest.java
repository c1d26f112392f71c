/*
 * Robolectric tests of the app's log-in flows, run against a local broker server whose state the
 * assertions read: clients, sent codes, tokens and recorded requests. The helpers build on each
 * other. onBoarding starts a fresh install from the splash, signIn fills the chosen form and
 * submits it, accessCodeSetUp types the mailed code, and registrationForm fills the registration
 * screen after a referral link. unlockScreen instead restores an earlier session with a stored
 * PIN. No screen opens by itself: each step pops the next started Intent from the application
 * shadow and builds that activity from it. until and Hosts.settle let the looper and server
 * replies catch up before each assertion.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.ui.activities.AuthorizationActivity;
import com.velnetro.broker.ui.activities.LiveChatActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.OnBoardingActivity;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.RegistrationActivity;
import com.velnetro.broker.ui.activities.SetupAccessCodeActivity;
import com.velnetro.broker.ui.activities.SplashActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.BrokerServer;
import stubs.server.BrokerState;
import stubs.server.RecordedRequest;

/** Log-in: unlock with PIN or Touch ID, first log-in by phone, e-mail or trading account, access code, registration. */
@RunWith(AppRunner.class)
public class LoginTest extends ServerTest {
    /**
     * Indexed by digit value in type, so the order must run from zero to nine; for example '7' -
     * '0' is 7, which picks key_seven.
     */
    private static final int[] KEYS = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
            R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};

    /** Runs the main looper with its clock until the condition holds (animations and server calls on the way). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Checked once before the loop, so a condition that already holds returns without moving
        // the clock.
        boolean met = condition.getAsBoolean();
        // At most 300 rounds of 20 ms real sleep plus 100 ms of looper time, about 6 s real and 30
        // s virtual, before the assertion below fails the test.
        for (int i = 0; i < 300 && !met; i++) {
            // The real sleep gives replies produced on other threads time to be posted to the main
            // looper before it is idled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Types the digits on the numeric keyboard inside the view. */
    private static void type(View keyboard, String digits) {
        // Each character must be a digit: anything else gives an index outside KEYS and throws.
        // For example "2580" clicks key_two, key_five, key_eight and key_zero in turn.
        for (char d : digits.toCharArray()) keyboard.findViewById(KEYS[d - '0']).performClick();
    }

    /** Starts the app and opens the screen that the splash leads to (which must be the one given). */
    private <T extends Activity> T splashLeadsTo(Class<T> screen) throws Exception {
        // setup runs the splash through create, start and resume, which is where it decides its
        // next screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Hosts.settle();
        // Pops the splash's started intent; a null here means the splash started nothing, and the
        // next line throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target is built from the very intent the splash sent, so its extras reach the
        // activity as in the app.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        Hosts.settle();
        return activity;
    }

    /** The saved log-in of an earlier session with its access code; the splash leads to the unlock screen. */
    private AuthorizationActivity unlockScreen(String pin) throws Exception {
        // Logs in through the server as an earlier session would, leaving its saved log-in in
        // preferences.
        BrokerState.Client client = Session.login(app, server);
        // The access code is keyed by the client id as a string, which is the same key that
        // getAccessCode is later read with.
        PreferenceHelper.putAccessCode(app, String.valueOf(client.id), pin);
        server.requests.clear(); // that session's log-in is not the unlock's
        return splashLeadsTo(AuthorizationActivity.class);
    }

    /**
     * The one-element array lets the lambda store its result, since a lambda may only capture
     * effectively final locals. Each poll pops an intent, so the first one started is the one
     * returned.
     */
    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Going back removes the code screen while its check is still in flight; the answer must still
     * store the auth code and move on.
     */
    @Test
    public void codeAcceptedAfterGoingBackFromTheCodeScreenStillLeadsToTheAccessCode() throws Exception {
        BrokerState.Client client = server.state.client;
        OnBoardingActivity activity = signIn(1, client.email);
        // The code to type is the one the server recorded as sent to this client's id.
        type(activity.findViewById(R.id.ui_keyboard), server.state.sentCodes.get(client.id));
        activity.getSupportFragmentManager().popBackStackImmediate(); // back, before the check answers
        // Reached through polling, because the check's answer only arrives after the back
        // navigation.
        assertEquals(SetupAccessCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(client.authCode, PreferenceHelper.getStringPref(app, "user_auth_code", ""));
    }

    @Test
    public void unlockWithPinLogsInAndOpensTheMainScreen() throws Exception {
        AuthorizationActivity activity = unlockScreen("2580");
        // The token left by the earlier session, kept to show that the unlock obtains a new one.
        String before = PreferenceHelper.getStringPref(app, "auth_token", "");
        type(activity.findViewById(R.id.custom_keypad), "2580");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The unlock posts a fresh log-in, and its code form field must carry this value.
        assertEquals("AUTH100501", server.lastRequest(BrokerServer.API + "users/login").form.get("code"));
        String token = PreferenceHelper.getStringPref(app, "auth_token", "");
        assertNotEquals(before, token);
        // The stored token carries a "Bearer " prefix; dropping those 7 characters gives the raw
        // key under which the server keeps its client.
        assertEquals(server.state.client, server.state.tokens.get(token.substring("Bearer ".length())));
        assertEquals(token, TokenHolder.INSTANCE.getToken());
        // The unlock screen finishes, so going back from the main screen does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockWithTouchIdLogsInAndOpensAnAccountWhenTheClientHasNone() throws Exception {
        // Fingerprint hardware, one enrolled finger, a secure keyguard, the permission and a
        // keystore provider are all put in place before unlockScreen builds the activity that
        // reads them.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        AndroidKeyStoreProvider.install();
        unlockScreen("2580");
        // Emptied after the unlock screen is up but before the scan, so the log-in that follows
        // sees a client with no account.
        server.state.client.accounts.clear();
        // A successful scan stands in for typing the PIN and triggers the same log-in.
        fingerprints.authenticationSucceeds();
        assertEquals(OpenAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("AUTH100501", server.lastRequest(BrokerServer.API + "users/login").form.get("code"));
    }

    @Test
    public void wrongPinIsRefusedAndForgotGoesBackToOnBoarding() throws Exception {
        AuthorizationActivity activity = unlockScreen("2580");
        View keypad = activity.findViewById(R.id.custom_keypad);
        // "1111" differs from the stored "2580", so the unlock must refuse it.
        type(keypad, "1111");
        // The keypad shows again and the first PIN dot is cleared, which means the entry was reset
        // for a new try.
        until(() -> activity.findViewById(R.id.keypadContainer).getVisibility() == View.VISIBLE
                && !((android.widget.CheckBox) activity.findViewById(R.id.pinDot1)).isChecked());
        // No log-in request was sent, so the wrong PIN is refused without the server.
        assertNull(server.lastRequest(BrokerServer.API + "users/login"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The left auxiliary key is the forgot action; it leads back to onboarding and drops the
        // stored auth code.
        keypad.findViewById(R.id.key_left_aux).performClick();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceHelper.getStringPref(app, "user_auth_code", ""));
    }

    /** A fresh install: the splash leads to the onboarding screen with its log-in form. */
    private OnBoardingActivity onBoarding() throws Exception {
        // Points the app's calls at the local server before the splash starts.
        Hosts.use(app, server.url());
        OnBoardingActivity activity = splashLeadsTo(OnBoardingActivity.class);
        shadowOf(app).clearNextStartedActivities(); // the location permission request
        return activity;
    }

    /** Picks the log-in method (0 phone, 1 e-mail, 2 trading account), types the value and signs in. */
    private OnBoardingActivity signIn(int method, String value) throws Exception {
        // Sets the SIM country before onboarding is built, matching the +44 prefix expected in the
        // phone-check query.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        OnBoardingActivity activity = onBoarding();
        // Index 0 is never clicked, because the phone form shows by default and only methods above
        // 0 switch forms. For example, method 2 clicks the trading-account switch and fills
        // et_trading_account.
        int[] switches = {0, R.id.ll_login_by_email, R.id.ll_login_by_trading_account};
        int[] fields = {R.id.et_phone_number, R.id.et_email, R.id.et_trading_account};
        if (method > 0) activity.findViewById(switches[method]).performClick();
        ((EditText) activity.findViewById(fields[method])).setText(value);
        // Submits the form; the check request and its answer are handled during the settle that
        // follows.
        activity.findViewById(R.id.iv_sign_in).performClick();
        Hosts.settle();
        return activity;
    }

    @Test
    public void firstLogInByPhoneEmailOrAccountSavesTheAuthCodeAndLeadsToTheAccessCode() throws Exception {
        BrokerState.Client client = server.state.client;
        client.phone = "+447400123456"; // the demo number (07700 900xxx) is a drama number that the app's check refuses
        onBoarding().findViewById(R.id.tv_contact_us).performClick();
        assertEquals(LiveChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each row holds the check endpoint, the query parameter, the typed value and the value
        // expected in the query. For example, the phone "7400123456" must reach phone-check as
        // "+44#7400123456".
        String[][] ways = {{"phone-check", "phone", "7400123456", "+44#7400123456"},
                {"email-check", "email", client.email, client.email}, {"account-check", "account", "2101", "2101"}};
        for (int method = 0; method < ways.length; method++) {
            // Each round starts as a fresh install, so an auth code saved in an earlier round
            // cannot satisfy this round's assertions.
            PreferenceHelper.clearPreferences(app);
            OnBoardingActivity activity = signIn(method, ways[method][2]);
            assertEquals(ways[method][3], server.lastRequest(BrokerServer.API + "users/" + ways[method][0]).query(ways[method][1]));
            // Whichever method was used, the code screen shows the client's e-mail in masked form.
            assertEquals(AppUtils.maskEmail(client.email), ((TextView) activity.findViewById(R.id.tv_contact_title)).getText().toString());
            if (method == 0) { // resend, once its timer ran out: the check again sends a new code
                // Moves the looper clock 61 s, past the resend timer, so that the resend control
                // reacts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
                activity.findViewById(R.id.tv_resend).performClick();
                Hosts.settle();
                // Two phone-check requests: the first sign-in and the resend.
                assertEquals(2, server.requests(BrokerServer.API + "users/phone-check").size());
            }
            // Read after any resend, so the latest code sent for this client is the one typed.
            type(activity.findViewById(R.id.ui_keyboard), server.state.sentCodes.get(client.id));
            assertEquals(SetupAccessCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The verify request carries the client's e-mail even for phone and account log-ins.
            assertEquals(client.email, server.lastRequest(BrokerServer.API + "users/code-verify").query("email"));
            assertEquals(client.authCode, PreferenceHelper.getStringPref(app, "user_auth_code", ""));
            assertEquals(String.valueOf(client.id), PreferenceHelper.getStringPref(app, "user_id", ""));
            assertEquals(client.name, PreferenceHelper.getStringPref(app, "user_name", ""));
            // The onboarding screen finishes once it hands over to the access-code set-up.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void unknownPhoneOrEmailLeadsToRegistrationAndAWrongCodeIsRefused() throws Exception {
        // An unknown national number is handed to registration through an extra, unchanged.
        signIn(0, "7400999999");
        Intent registration = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals("7400999999", registration.getStringExtra("user_phone_number"));
        signIn(1, "nobody@example.com");
        registration = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals("nobody@example.com", registration.getStringExtra("user_email"));

        OnBoardingActivity activity = signIn(1, server.state.client.email);
        String sent = server.state.sentCodes.get(server.state.client.id);
        // A six-digit code that surely differs from the one sent: all zeros when the sent code
        // starts with 9, otherwise all nines. For example "912345" gives "000000".
        String wrong = sent.startsWith("9") ? "000000" : "999999";
        View keyboard = activity.findViewById(R.id.ui_keyboard);
        // Five digits send nothing yet, as the next assertion checks.
        type(keyboard, wrong.substring(0, 5));
        Hosts.settle();
        assertNull(server.lastRequest(BrokerServer.API + "users/code-verify"));
        // The sixth digit completes the code and sends it for checking.
        type(keyboard, wrong.substring(5));
        until(() -> "The e-mail code is wrong".equals(snackbar(activity)));
        // The wrong code did reach the server, and only its refusal kept the auth code unsaved and
        // no screen started.
        assertEquals(wrong, server.lastRequest(BrokerServer.API + "users/code-verify").query("code"));
        assertEquals("", PreferenceHelper.getStringPref(app, "user_auth_code", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The first log-in by e-mail leads to the access-code set-up. */
    private SetupAccessCodeActivity accessCodeSetUp() throws Exception {
        OnBoardingActivity onBoarding = signIn(1, server.state.client.email);
        type(onBoarding.findViewById(R.id.ui_keyboard), server.state.sentCodes.get(server.state.client.id));
        Intent next = nextStarted();
        assertEquals(SetupAccessCodeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent so the set-up screen receives what onboarding passed to
        // it.
        return Robolectric.buildActivity(SetupAccessCodeActivity.class, next).setup().get();
    }

    @Test
    public void accessCodeTypedTwiceIsStoredAndLeadsToTheUnlockScreen() throws Exception {
        SetupAccessCodeActivity activity = accessCodeSetUp();
        Hosts.settle();
        // The title greets the client by the first name held in the server's data.
        assertEquals("Alex, create your access code", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // Eight digits: the four-digit code and then its confirmation. Only "4827" is stored.
        type(activity.findViewById(R.id.numericKeyboard), "48274827");
        assertEquals(AuthorizationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Stored under the client id that the log-in saved.
        assertEquals("4827", PreferenceHelper.getAccessCode(app, String.valueOf(server.state.client.id)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simpleOrMismatchedAccessCodeIsRefused() throws Exception {
        SetupAccessCodeActivity activity = accessCodeSetUp();
        Hosts.settle();
        View keyboard = activity.findViewById(R.id.numericKeyboard);
        // "1234" is refused as too simple before any confirmation is asked for.
        type(keyboard, "1234");
        until(() -> app.getString(R.string.weak_code).equals(snackbar(activity)));
        Hosts.settle();
        // First "4827", then the confirmation "4872", which does not match and is refused.
        type(keyboard, "48274872");
        until(() -> app.getString(R.string.wrong_pass).equals(snackbar(activity)));
        Hosts.settle();
        // Neither attempt stored a code or moved on to another screen.
        assertNull(PreferenceHelper.getAccessCode(app, String.valueOf(server.state.client.id)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Opened with a referral link, the client signs in with a new e-mail and fills the registration form. */
    private RegistrationActivity registrationForm(String email) throws Exception {
        Hosts.use(app, server.url());
        // Starting the splash from a link carrying a referral query lets the app keep the referral
        // code, which the signup request later sends.
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.broker.example/?referral=REF777"))).setup();
        Hosts.settle();
        // An e-mail no client has sends onboarding to registration.
        signIn(1, email);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        Hosts.settle();
        // The e-mail typed at sign-in comes back prefilled in the registration form.
        assertEquals(email, ((EditText) activity.findViewById(R.id.name_field_1)).getText().toString());
        ((EditText) activity.findViewById(R.id.name_field)).setText("Jane Newman");
        activity.findViewById(R.id.country_text).performClick();
        Hosts.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.country_search_text)).setText("United Kingdom");
        RecyclerView countries = picker.findViewById(R.id.country_list);
        // The country list is given a fixed phone-sized layout, so that its first row is bound and
        // has a view holder to click.
        countries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 1080, 1920);
        // After the search, position 0 is the matching country; picking it sets the dialling code
        // checked next.
        countries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row).performClick();
        assertEquals("+44", ((TextView) activity.findViewById(R.id.countrycode_text)).getText().toString());
        ((EditText) activity.findViewById(R.id.phone_field)).setText("7400123457");
        // The agreement box is ticked so the form can be submitted.
        activity.findViewById(R.id.agreement_checkbox).performClick();
        return activity;
    }

    @Test
    public void registrationSignsUpChecksTheEmailCodeAndLeadsToTheAccessCodeThenOpeningAnAccount() throws Exception {
        RegistrationActivity activity = registrationForm("jane.new@example.com");
        TextView agreement = activity.findViewById(R.id.agreement_text);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertEquals("https://www.broker.example/files/documents/client_agreement_en.pdf",
                shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.registration_register).performClick();
        Hosts.settle();
        RecordedRequest signup = server.lastRequest(BrokerServer.API + "users/signup");
        assertEquals("Jane Newman", signup.query("name"));
        assertEquals("826", signup.query("country"));
        // The phone is sent as dialling code and number joined by '#'.
        assertEquals("+44#7400123457", signup.query("mobile_number"));
        assertEquals("REF777", signup.query("referral_code"));
        // The newest client is last in the server's list, so this is the one just signed up.
        BrokerState.Client jane = server.state.clients.get(server.state.clients.size() - 1);
        assertEquals("jane.new@example.com", jane.email);
        assertEquals("jane.new@example.com", ((TextView) activity.findViewById(R.id.email_text)).getText().toString());
        assertNotNull(server.lastRequest(BrokerServer.API + "users/signup/send-email"));
        String code = server.state.sentCodes.get(jane.id);
        // Typing the code e-mailed to the new client triggers its validation.
        type(activity.findViewById(R.id.keyboard), code);
        Intent next = nextStarted();
        assertEquals(SetupAccessCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(code, server.lastRequest(BrokerServer.API + "users/signup/validate/email").form.get("email"));
        // The validation request is tied to the new client by the server.
        assertEquals(jane, server.state.clientOf(server.lastRequest(BrokerServer.API + "users/signup/validate/email")));

        SetupAccessCodeActivity setUp = Robolectric.buildActivity(SetupAccessCodeActivity.class, next).setup().get();
        Hosts.settle();
        type(setUp.findViewById(R.id.numericKeyboard), "48274827");
        // Waits until the set-up screen has typed both codes and finished with its result.
        until(setUp::isFinishing);
        // The set-up's result is handed back to registration by the test itself; this is what
        // leads registration on to opening an account.
        shadowOf(activity).receiveResult(next, shadowOf(setUp).getResultCode(), shadowOf(setUp).getResultIntent());
        assertEquals(OpenAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("4827", PreferenceHelper.getAccessCode(app, String.valueOf(jane.id)));
        // Polled, because the auth code is saved only once the later code check answers.
        until(() -> jane.authCode.equals(PreferenceHelper.getStringPref(app, "user_auth_code", "")));
        assertEquals(code, server.lastRequest(BrokerServer.API + "users/code-verify").query("code"));
    }

    @Test
    public void registrationRefusesAKnownEmailAndAWrongCode() throws Exception {
        RegistrationActivity activity = registrationForm("jane.new@example.com");
        // The client count before the refused attempt, which must stay the same.
        int known = server.state.clients.size();
        ((EditText) activity.findViewById(R.id.name_field_1)).setText(server.state.client.email);
        activity.findViewById(R.id.registration_register).performClick();
        until(() -> "This e-mail is already registered".equals(snackbar(activity)));
        assertEquals(known, server.state.clients.size());

        ((EditText) activity.findViewById(R.id.name_field_1)).setText("jane.new@example.com");
        activity.findViewById(R.id.registration_register).performClick();
        Hosts.settle();
        // The first client added after the refusal, at index known, is the one just signed up.
        BrokerState.Client jane = server.state.clients.get(known);
        // A wrong six-digit code chosen as in the test above; it brings up an error dialog rather
        // than a snackbar.
        type(activity.findViewById(R.id.keyboard), server.state.sentCodes.get(jane.id).startsWith("9") ? "000000" : "999999");
        Hosts.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.incorrect_email_code_info),
                ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // No screen opened after the refused code.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
