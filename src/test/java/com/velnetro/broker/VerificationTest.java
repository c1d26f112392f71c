package com.velnetro.broker;

import static com.velnetro.broker.AccountsTest.dialogView;
import static com.velnetro.broker.AccountsTest.follow;
import static com.velnetro.broker.AccountsTest.openFromAccounts;
import static com.velnetro.broker.AccountsTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** Verification: the phone by SMS code and the identity documents. */
@RunWith(AppRunner.class)
public class VerificationTest {
    private BrokerServer server;
    private Application app;
    private BrokerState.Client client;

    @Before
    public void startServer() throws Exception {
        server = BrokerServer.start();
        app = RuntimeEnvironment.getApplication();
        server.state.client.verificationStatus = "failed";
        client = Session.login(app, server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An unverified client asks to change an account's password: the screen leads him to the verification. */
    private PersonalDetailsVerificationActivity verificationScreen() throws Exception {
        ChangeAccountPasswordActivity password = openFromAccounts(R.id.rl_change_account_password, ChangeAccountPasswordActivity.class);
        password.findViewById(R.id.start).performClick();
        return follow(PersonalDetailsVerificationActivity.class);
    }

    /** Phone number entered (the country's dialling code as the picker sets it), the code asked for and typed in. */
    private PersonalDetailsVerificationActivity sendCode(java.util.function.Supplier<String> code) throws Exception {
        PersonalDetailsVerificationActivity screen = verificationScreen();
        ((TextView) screen.findViewById(R.id.countryTextView)).setText("+49");
        ((EditText) screen.findViewById(R.id.phoneNumberEditText)).setText("1701234567");
        screen.findViewById(R.id.btnAddReferral).performClick();
        Hosts.waitFor(() -> client.smsCode != null);
        Hosts.waitFor(() -> dialogView().findViewById(R.id.edit_str) != null);
        ((EditText) dialogView().findViewById(R.id.edit_str)).setText(code.get());
        dialogView().findViewById(R.id.send_message_btn).performClick();
        return screen;
    }

    @Test
    public void smsCodeVerifiesThePhone() throws Exception {
        PersonalDetailsVerificationActivity screen = sendCode(() -> client.smsCode);
        Hosts.waitFor(() -> client.phoneVerified);
        Hosts.settle();
        assertTrue(client.phoneVerified);
        assertEquals("+491701234567", client.phone);
        assertEquals(app.getString(R.string.request_registered), ((TextView) screen.findViewById(R.id.statusMessageView)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.smsNoticeContainer).getVisibility());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        PersonalDetailsVerificationActivity screen = sendCode(() -> "000000");
        Hosts.waitFor(() -> snackbar(screen) != null);
        assertEquals("The SMS code is wrong", snackbar(screen));
        assertFalse(client.phoneVerified);
        assertNotNull(client.smsCode);
    }
}
