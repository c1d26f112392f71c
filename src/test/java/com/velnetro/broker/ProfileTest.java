/*
 * Drives the profile screens of the app against the BrokerServer, logging a client in before each
 * test and checking both the screens and the server's record of that client. Each test opens its
 * screen the way the profile page does, then builds whichever activity the click started from its
 * intent. Actions click views or type text and then call Hosts.settle before asserting on the last
 * request to a path or on the client record. Tests also read the record to get codes the server
 * issued. The default locale is saved per test instance and restored afterwards because one test
 * switches it.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.ui.activities.ChangePasswordActivity;
import com.velnetro.broker.ui.activities.DataChangeConfirmationActivity;
import com.velnetro.broker.ui.activities.PersonalDetailEmailConfirmationActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.lang.SelectLanguageAct;
import com.velnetro.broker.ui.fragments.VerifyCodeFragment;
import com.velnetro.broker.utils.PreferenceHelper;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** The profile's screens, opened from the main screen's profile page: settings, language, login password. */
@RunWith(AppRunner.class)
public class ProfileTest extends ServerTest {
    /**
     * The server's record of the logged-in client; tests change it directly (verification status,
     * pending e-mail) before opening a screen and read it to learn issued codes and to check what
     * a screen saved.
     */
    private BrokerState.Client client;
    /**
     * Captured when JUnit creates the instance for each test, so it holds the locale from before
     * that test runs.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
    }

    /**
     * Undoes the Locale.setDefault done by the language test, so tests that run later still see
     * the original locale.
     */
    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    /** The screen the profile page's row opens, started as the page starts it. */
    private <T extends Activity> T openFromProfilePage(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.settle();
        // Clicks the nav list item at position 8 and then the row on the page it shows; each click
        // is followed by Hosts.settle before the next view is looked up.
        MainScreenTest.item(main.findViewById(R.id.navList), 8).performClick();
        Hosts.settle();
        main.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off the queue of started screens; if the row
        // started nothing it returns null and start fails with a NullPointerException rather than
        // an assertion message.
        return start(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is read from the intent's component name, so the caller's T is only
        // as right as the screen really started; a mismatch surfaces as a ClassCastException at
        // the caller.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Hosts.settle();
        return activity;
    }

    /**
     * Sets the field's text directly, without focus or key events, and casts, so the id must name
     * an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A fresh instance of the same class is built at the end, so the checked box there proves the
     * choice was read back from the preference, not kept in view state.
     */
    @Test
    public void settingsKeepThePersonalDataChoice() throws Exception {
        Activity settings = openFromProfilePage(R.id.rl_settings);
        CheckBox box = settings.findViewById(R.id.personalDataCheckBox);
        assertFalse(box.isChecked());
        settings.findViewById(R.id.personalDataContainer).performClick();
        assertTrue(box.isChecked());
        assertTrue(PreferenceHelper.getBooleanPref(app, "personal_data_container", false));
        Activity again = start(new Intent(app, settings.getClass()));
        assertTrue(((CheckBox) again.findViewById(R.id.personalDataCheckBox)).isChecked());
    }

    @Test
    public void languageChosenIsApplied() throws Exception {
        // The hint text shows the language currently in use, English before the switch.
        Activity notification = openFromProfilePage(R.id.rl_notification);
        assertEquals("English", ((TextView) notification.findViewById(R.id.card_grid_hint_text)).getText().toString());
        notification.findViewById(R.id.card_third).performClick();
        Hosts.settle();
        SelectLanguageAct languages = start(shadowOf(app).getNextStartedActivity());
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // Four languages are offered; the item at index 2 is Russian.
        assertEquals(4, list.getAdapter().getItemCount());
        TextView russian = (TextView) MainScreenTest.item(list, 2);
        assertEquals("Русский", russian.getText().toString());
        // Clicking an item changes the JVM default locale and finishes the picker; restore puts
        // the locale back afterwards.
        russian.performClick();
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertTrue(languages.isFinishing());
        Activity reopened = start(new Intent(app, notification.getClass()));
        assertEquals("Русский", ((TextView) reopened.findViewById(R.id.card_grid_hint_text)).getText().toString());
    }

    @Test
    public void loginPasswordChangesWithTheCodeSentToTheClient() throws Exception {
        ChangePasswordActivity screen = openFromProfilePage(R.id.rl_change_password);
        type(screen, R.id.currentPasswordInput, client.password);
        type(screen, R.id.newPasswordInput, "New-pass22");
        type(screen, R.id.confirmPasswordInput, "New-pass22");
        screen.findViewById(R.id.submitBtn).performClick();
        Hosts.settle();
        // The new password travels as the "password" query parameter; after the submit, the same
        // screen shows the code step in content_frame.
        assertEquals("New-pass22", server.lastRequest(BrokerServer.API + "users/change-password").query("password"));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VerifyCodeFragment);

        // The first code is kept so the resend can be shown to replace it; the resend also starts
        // a countdown and disables its button.
        String first = client.profile.changeCode;
        screen.findViewById(R.id.getCodeBtn).performClick();
        Hosts.settle();
        assertNotEquals(first, client.profile.changeCode);
        assertNotNull(server.lastRequest(BrokerServer.API + "users/resend-change-code"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.countdownText).getVisibility());
        assertFalse(screen.findViewById(R.id.getCodeBtn).isEnabled());

        // The code is read after the resend, so this is the replacement code; the password changes
        // only when it is entered.
        type(screen, R.id.codeInput, client.profile.changeCode);
        screen.findViewById(R.id.submitBtn).performClick();
        Hosts.settle();
        assertEquals("New-pass22", client.password);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("The password is changed", ((TextView) done.findViewById(R.id.message_tv)).getText().toString());
        done.findViewById(R.id.ok_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginPasswordMistakes() throws Exception {
        String password = client.password;
        ChangePasswordActivity screen = openFromProfilePage(R.id.rl_change_password);
        // new passwords that differ: nothing is sent
        type(screen, R.id.currentPasswordInput, password);
        type(screen, R.id.newPasswordInput, "New-pass22");
        type(screen, R.id.confirmPasswordInput, "New-pass23");
        screen.findViewById(R.id.submitBtn).performClick();
        Hosts.settle();
        // Mismatched new passwords show an error and send no request at all.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mismatchError).getVisibility());
        assertNull(server.lastRequest(BrokerServer.API + "users/change-password"));
        // passwords that differ in case only: nothing is sent either
        type(screen, R.id.confirmPasswordInput, "new-pass22");
        screen.findViewById(R.id.submitBtn).performClick();
        Hosts.settle();
        assertNull(server.lastRequest(BrokerServer.API + "users/change-password"));
        // a wrong current password: the server's message
        type(screen, R.id.currentPasswordInput, "Wrong-pass");
        type(screen, R.id.confirmPasswordInput, "New-pass22");
        screen.findViewById(R.id.submitBtn).performClick();
        // The message comes from the server's answer, and no change code has been issued;
        // awaitSnackbar reads it before Hosts.settle so the snackbar is still on screen.
        assertEquals("The current password is wrong", awaitSnackbar(screen));
        assertNull(client.profile.changeCode);
        Hosts.settle();
        // a wrong code: the password stays
        type(screen, R.id.currentPasswordInput, password);
        screen.findViewById(R.id.submitBtn).performClick();
        Hosts.settle();
        String code = client.profile.changeCode;
        // Enters whichever of two six-digit strings differs from the issued code, so it is wrong
        // whatever the server picked.
        type(screen, R.id.codeInput, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals("The code is wrong", awaitSnackbar(screen));
        Hosts.settle();
        assertEquals(password, client.password);
        assertFalse(screen.isFinishing());
    }

    /**
     * Takes an Activity or a Dialog, since the e-mail and name sheets are dialogs; anything else
     * throws a ClassCastException. An Activity argument picks this overload rather than
     * ServerTest's View one.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void notificationSettingsAndContactDataAreReadAndSaved() throws Exception {
        // Set before the screen opens, since the screen reads the status when it loads.
        client.verificationStatus = "waiting"; // the name may be changed until the client is verified
        Activity screen = openFromProfilePage(R.id.rl_notification);
        assertNotNull(server.lastRequest(BrokerServer.API + "profile/"));
        assertNotNull(server.lastRequest(BrokerServer.API + "settings/"));
        assertEquals(client.name, text(screen, R.id.card_grid_value_text));
        assertEquals(client.phone, text(screen, R.id.card_grid_status_text));
        // The local part keeps its first two characters and masks the rest: "alex.demo", which
        // emailChangeMistakes shows is the starting address, has 9 characters, giving "al" plus 7
        // stars.
        assertEquals("al*******@example.com", text(screen, R.id.caption_text));
        CheckBox news = screen.findViewById(R.id.check_second);
        CheckBox reports = screen.findViewById(R.id.check_first);
        assertTrue(news.isChecked());
        assertFalse(reports.isChecked());

        screen.findViewById(R.id.image_first).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.name_input_field)).setText("Alex Newman");
        sheet.findViewById(R.id.continue_btn).performClick();
        Hosts.settle();
        assertEquals("Alex Newman", client.name);
        assertEquals("Alex Newman", text(screen, R.id.card_grid_value_text));

        screen.findViewById(R.id.image_second).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // The country code is preset; the saved phone is the code followed by the national number,
        // "+44" + "7700900999" = "+447700900999".
        assertEquals("+44", text(sheet, R.id.sc_country_code));
        ((EditText) sheet.findViewById(R.id.mobile_phone_input_field)).setText("7700900999");
        sheet.findViewById(R.id.continue_btn).performClick();
        Hosts.settle();
        assertEquals("+447700900999", client.phone);
        // Saving the phone leaves the name just saved in place.
        assertEquals("Alex Newman", client.name);
        assertEquals("+447700900999", text(screen, R.id.card_grid_status_text));

        screen.findViewById(R.id.check_third).performClick();
        // Read with true as the default, so false means the toggle stored false.
        assertFalse(PreferenceHelper.getBooleanPref(app, "receive_push", true));

        // The newsletter box goes from checked to unchecked and the reports box the other way.
        news.performClick();
        reports.performClick();
        // Leaving the screen is what sends the settings form, with newsSpam as "0"; the
        // confirmation dialog's OK then finishes the screen.
        screen.onBackPressed();
        Hosts.settle();
        assertEquals("0", server.lastRequest(BrokerServer.API + "settings/").form.get("newsSpam"));
        assertFalse(client.profile.newsSpam);
        assertTrue(client.profile.reports);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The e-mail change: the info sheet, then the code sheet of the current address; returns the code sheet. */
    private Dialog confirmCurrentEmail(Activity screen, boolean rightCode) throws Exception {
        // Opens the info sheet, continues to the code sheet, asks for a code to the current
        // address and reads it from the record after settling. The sheet is returned so callers
        // can check whether it closed.
        screen.findViewById(R.id.action_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        Dialog codeSheet = ShadowDialog.getLatestDialog();
        codeSheet.findViewById(R.id.tvEmailCode).performClick();
        Hosts.settle();
        String code = client.profile.oldEmailCode;
        ((EditText) codeSheet.findViewById(R.id.code_input_field)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        codeSheet.findViewById(R.id.confirm_button).performClick();
        Hosts.settle();
        return codeSheet;
    }

    @Test
    public void emailChangesInFourSteps() throws Exception {
        Activity screen = openFromProfilePage(R.id.rl_notification);
        Dialog oldCode = confirmCurrentEmail(screen, true);
        assertTrue(client.profile.oldEmailConfirmed);
        // A right code closes the code sheet, and the newest dialog is then the sheet for the new
        // address.
        assertFalse(oldCode.isShowing());
        Dialog newEmail = ShadowDialog.getLatestDialog();
        ((EditText) newEmail.findViewById(R.id.email_input_field)).setText("alex.new@example.com");
        newEmail.findViewById(R.id.tvEmailCode).performClick();
        Hosts.settle();
        assertEquals("alex.new@example.com", server.lastRequest(BrokerServer.API + "profile/email/new/get-code").query("email"));
        ((EditText) newEmail.findViewById(R.id.code_input_field)).setText(client.profile.newEmailCode);
        newEmail.findViewById(R.id.confirm_button).performClick();
        Hosts.settle();
        assertEquals("alex.new@example.com", client.email);
        assertFalse(newEmail.isShowing());
        // The caption is masked again for the new address: "alex.new" has 8 characters, giving
        // "al" plus 6 stars.
        assertEquals("al******@example.com", text(screen, R.id.caption_text));
    }

    @Test
    public void emailChangeMistakes() throws Exception {
        Activity screen = openFromProfilePage(R.id.rl_notification);
        // a wrong code from the current address
        Dialog oldCode = confirmCurrentEmail(screen, false);
        assertFalse(client.profile.oldEmailConfirmed);
        // After a wrong code the sheet stays open with an error hint and a disabled confirm
        // button.
        assertTrue(oldCode.isShowing());
        assertEquals(View.VISIBLE, oldCode.findViewById(R.id.code_error_hint).getVisibility());
        assertFalse(oldCode.findViewById(R.id.confirm_button).isEnabled());
        // Dismissed by hand so the next call starts again from the screen's button.
        oldCode.dismiss();
        // an invalid new address
        confirmCurrentEmail(screen, true);
        Dialog newEmail = ShadowDialog.getLatestDialog();
        ((EditText) newEmail.findViewById(R.id.email_input_field)).setText("alex.new@");
        newEmail.findViewById(R.id.tvEmailCode).performClick();
        assertEquals("The e-mail is invalid", awaitSnackbar(screen));
        assertEquals(View.VISIBLE, newEmail.findViewById(R.id.email_hint_error).getVisibility());
        // An invalid address gets no code, and the e-mail on record is unchanged.
        assertNull(client.profile.newEmailCode);
        assertEquals("alex.demo@example.com", client.email);
    }

    @Test
    public void personalDetailsAreSavedAfterTheAccessCode() throws Exception {
        Activity details = openFromProfilePage(R.id.rl_personal_details);
        assertEquals(client.name, text(details, R.id.edt_edit_full_name));
        assertEquals(client.email, text(details, R.id.edt_edit_email));
        assertEquals("London", text(details, R.id.edt_edit_city));
        assertEquals("United Kingdom", text(details, R.id.txt_country));
        // an invalid e-mail stops the form
        type(details, R.id.edt_edit_email, "alex.demo@");
        details.findViewById(R.id.btn_save).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_edit_email_invalid_error).getVisibility());
        // The invalid address stops the save before any screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        type(details, R.id.edt_edit_email, client.email);
        type(details, R.id.edt_edit_city, "Manchester");
        details.findViewById(R.id.btn_save).performClick();
        Intent confirmation = shadowOf(app).getNextStartedActivity();
        assertEquals(DataChangeConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        DataChangeConfirmationActivity pin = Robolectric.buildActivity(DataChangeConfirmationActivity.class, confirmation).setup().get();
        // Asks the confirmation screen to finish its PIN check; its result code is then passed
        // back to the details screen as the activity result it waits for.
        pin.onAuthRequired("pin");
        shadowOf(details).receiveResult(confirmation, shadowOf(pin).getResultCode(), null);
        Hosts.settle();
        // The update is sent only after that result, with the new city in the form.
        assertEquals("Manchester", server.lastRequest(BrokerServer.API + "profile/update").form.get("city"));
        assertEquals("Manchester", client.profile.city);
        assertEquals(app.getString(R.string.update_success), text(ShadowDialog.getLatestDialog(), R.id.message_tv));
    }

    @Test
    public void newEmailIsConfirmedWithItsCode() throws Exception {
        // Set on the record before the screen opens, so the server knows which address the code
        // confirms.
        client.profile.pendingEmail = "alex.new@example.com";
        Intent intent = new Intent(app, PersonalDetailEmailConfirmationActivity.class).putExtra("email_address", "alex.new@example.com");
        Activity confirm = start(intent);
        confirm.findViewById(R.id.btn_resend_authy).performClick();
        Hosts.settle();
        assertNotNull(server.lastRequest(BrokerServer.API + "messages/resend/email-code"));
        String code = client.profile.emailCode;
        type(confirm, R.id.edt_verification_email, code.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.btn_next).performClick();
        // A wrong code leaves the address on record unchanged.
        assertEquals("The code is wrong", awaitSnackbar(confirm));
        Hosts.settle();
        assertEquals("alex.demo@example.com", client.email);
        type(confirm, R.id.edt_verification_email, code);
        confirm.findViewById(R.id.btn_next).performClick();
        Hosts.settle();
        // The right code posts the new address to the verification path, and the record then holds
        // it.
        assertEquals("alex.new@example.com", server.lastRequest(BrokerServer.API + "profile/verification/email").form.get("email"));
        assertEquals("alex.new@example.com", client.email);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(confirm.isFinishing());
    }
}
