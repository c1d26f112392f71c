/*
 * Exercises the withdrawal flow: the form on page 0 of the pager, a confirmation request that
 * moves it to page 1, and the access-code screen whose result lets the app create the payment.
 * logIn marks the client verified and stores access code 2580 for the client id, and enterCode
 * types that code on the keypad. openWith2101 selects trading account 2101 and waits for a fresh
 * balance request. The tests then compare the balance text, the pager page, the requests the
 * server recorded and the client's payments.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.ui.activities.DataChangeConfirmationActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.ui.views.CustomViewPager;
import com.velnetro.broker.utils.PreferenceHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** Withdrawal from the funds menu: the form with the account's balance, the confirmation, the access code. */
@RunWith(AppRunner.class)
public class WithdrawTest extends ServerTest {
    /**
     * Indexed by digit, so KEYS[d] is the key for digit d; for example '5' minus '0' is 5, which
     * selects key_five.
     */
    private static final int[] KEYS = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
            R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};

    private BrokerState.Client client;
    /**
     * The controller is kept so a test can drive the screen's lifecycle, as the dropped-answer
     * test does with pause, stop and destroy.
     */
    private ActivityController<WithdrawFundsActivity> screen;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
        DepositTest.verified(app);
        PreferenceHelper.putAccessCode(app, String.valueOf(client.id), "2580");
    }

    /** The withdrawal screen as the funds menu starts it, with trading account 2101 chosen and its balance shown. */
    private WithdrawFundsActivity openWith2101() throws Exception {
        screen = Robolectric.buildActivity(WithdrawFundsActivity.class, new Intent(app, WithdrawFundsActivity.class)).setup();
        WithdrawFundsActivity activity = screen.get();
        Hosts.settle();
        Spinner accounts = DepositTest.tagged(activity, "account");
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            Object item = accounts.getAdapter().getItem(i);
            if (item instanceof AccountModel && ((AccountModel) item).getNumber() == 2101) accounts.setSelection(i);
        }
        // Balance requests are counted before the wait, so one sent before account 2101 was
        // selected cannot end it; the wait needs a new request.
        int balances = server.requests(BrokerServer.API + "account/2101/balance").size();
        Hosts.waitFor(() -> server.requests(BrokerServer.API + "account/2101/balance").size() > balances);
        Hosts.settle();
        return activity;
    }

    private static String balance(Activity activity) {
        // Removes ordinary spaces, no-break spaces and narrow no-break spaces that number
        // formatting may insert, so "1 250 USD" compares as "1250USD".
        return ((TextView) DepositTest.tagged(activity, "tvBalanceAvailable")).getText().toString().replaceAll("[\\s\u00a0\u202f]", "");
    }

    private static void type(Activity activity, String tag, String text) {
        ((EditText) DepositTest.tagged(activity, tag)).setText(text);
    }

    private static int page(Activity activity) {
        return ((CustomViewPager) activity.findViewById(R.id.vp_withdraw)).getCurrentItem();
    }

    /** The code screen the confirmation starts, with the code typed on its keypad. */
    private DataChangeConfirmationActivity enterCode(String code) throws Exception {
        // Takes the next activity the app started, checks that it is the code screen, and builds
        // that screen from the same intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataChangeConfirmationActivity.class.getName(), started.getComponent().getClassName());
        DataChangeConfirmationActivity codeScreen = Robolectric.buildActivity(DataChangeConfirmationActivity.class, started).setup().get();
        Hosts.settle();
        for (char digit : code.toCharArray()) codeScreen.findViewById(KEYS[digit - '0']).performClick();
        // Advances the main looper by four seconds so work the code screen delays after the last
        // digit also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return codeScreen;
    }

    @Test
    public void withdrawalThroughConfirmationLowersTheAvailableBalance() throws Exception {
        WithdrawFundsActivity activity = openWith2101();
        assertTrue(balance(activity), balance(activity).endsWith("1250USD"));
        type(activity, "amount", "200");
        type(activity, "wallet", "alex.demo@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();
        // A valid form moves the pager to page 1, after exactly one confirmation request carrying
        // the wallet.
        assertEquals(1, page(activity));
        assertEquals("alex.demo@example.com", server.lastRequest(BrokerServer.API + "payments/withdrawal/confirmation").form.get("wallet"));
        assertEquals(1, server.requests(BrokerServer.API + "payments/withdrawal/confirmation").size());

        activity.findViewById(R.id.btn_confirm).performClick();
        // The request intent is kept so the code screen's result can be delivered back for that
        // same request, as the system would once the code screen finishes.
        Intent codeRequest = shadowOf(activity).peekNextStartedActivityForResult().intent;
        DataChangeConfirmationActivity codeScreen = enterCode("2580");
        assertEquals(View.INVISIBLE, codeScreen.findViewById(R.id.key_left_aux).getVisibility());
        assertTrue(codeScreen.isFinishing());
        shadowOf(activity).receiveResult(codeRequest, shadowOf(codeScreen).getResultCode(), null);
        Hosts.settle();

        // One payment is stored: a withdrawal with status new for account 2101, with the amount in
        // two decimals, "200.00".
        assertEquals(1, client.payments.size());
        BrokerState.Payment payment = client.payments.get(0);
        assertEquals("withdraw", payment.type);
        assertEquals("new", payment.status);
        assertEquals("2101", payment.account);
        assertEquals("200.00", payment.amount);
        assertTrue(activity.isFinishing());
        // After the payment is made, the withdrawal screen finishes and starts the payment
        // history.
        assertEquals(PaymentHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Reopening the screen loads the balance again, and 1250 less the 200 withdrawn gives
        // 1050.
        WithdrawFundsActivity again = openWith2101();
        assertTrue(balance(again), balance(again).endsWith("1050USD"));
    }

    @Test
    public void confirmationAnsweredAfterTheScreenIsClosedIsDropped() throws Exception {
        WithdrawFundsActivity activity = openWith2101();
        type(activity, "amount", "200");
        type(activity, "wallet", "alex.demo@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        String confirmation = BrokerServer.API + "payments/withdrawal/confirmation";
        // not Hosts.waitFor: it idles once more after the request is sent, which could handle the answer here
        for (int i = 0; i < 200 && server.lastRequest(confirmation) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        screen.pause().stop().destroy(); // the user leaves before the confirmation's answer is handled
        Hosts.settle();
        // The request did reach the server, but with the screen destroyed no payment follows.
        assertNotNull(server.lastRequest(confirmation));
        assertTrue(client.payments.isEmpty());
    }

    @Test
    public void amountOverBalanceOrLimitEmptyFieldAndWrongCodeAreRefused() throws Exception {
        WithdrawFundsActivity activity = openWith2101();
        TextView amountError = DepositTest.tagged(activity, "amountError");
        type(activity, "wallet", "alex.demo@example.com");
        // 1300 is more than the 1250 balance and must show the amount error; 2500 must be refused
        // as well.
        type(activity, "amount", "1300");
        activity.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();
        assertEquals(View.VISIBLE, amountError.getVisibility());
        type(activity, "amount", "2500");
        activity.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();
        assertEquals(View.VISIBLE, amountError.getVisibility());
        type(activity, "amount", "100");
        // An empty wallet must show its error and keep page 0, and none of the three refusals may
        // send a confirmation request.
        type(activity, "wallet", "");
        activity.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();
        assertEquals(View.VISIBLE, ((View) DepositTest.tagged(activity, "wallet_error")).getVisibility());
        assertEquals(0, page(activity));
        assertNull(server.lastRequest(BrokerServer.API + "payments/withdrawal/confirmation"));

        type(activity, "wallet", "alex.demo@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();
        assertEquals(1, page(activity));
        activity.findViewById(R.id.btn_confirm).performClick();
        // 1111 differs from the stored code 2580, so the code screen stays open, no touch request
        // is sent and no payment is stored.
        DataChangeConfirmationActivity codeScreen = enterCode("1111");
        assertFalse(codeScreen.isFinishing());
        assertNull(server.lastRequest(BrokerServer.API + "payments/withdrawal/touch"));
        assertTrue(client.payments.isEmpty());
    }
}
