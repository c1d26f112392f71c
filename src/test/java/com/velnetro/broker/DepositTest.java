/*
 * Exercises the deposit screen's paged flow for card, crypto and bank deposits, and its refusals.
 * The assertions cover both the current page of the view pager and the payments the server records
 * for the logged-in client. Each test marks the client as verified in the app's preferences, opens
 * the screen and fills in method, account and amount through fill. The form button then leads to
 * the confirmation page, page 1. From there a card deposit goes to the card form (page 3) and then
 * to the result (page 2), while a crypto deposit goes to the payment WebView (page 4).
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.ui.views.CustomViewPager;
import com.velnetro.broker.utils.PreferenceHelper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** Deposits from the funds menu: by card (the card form) and by crypto (the payment page in the WebView). */
@RunWith(AppRunner.class)
public class DepositTest extends ServerTest {
    /**
     * Set by logIn; its payments list is the server's record that each test inspects.
     */
    private BrokerState.Client client;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
    }

    /** The documents and the selfie verified, as the app saves them from profile/verification. */
    static void verified(Application app) {
        // Both flags are set so the app's saved state counts the client as verified; the server
        // can still disagree, as the last test shows by making the server's status pending.
        PreferenceHelper.putBooleanPref(app, "USER_VERIFICATION_DOCUMENT", true);
        PreferenceHelper.putBooleanPref(app, "USER_VERIFICATION_SELFIE", true);
    }

    /** The deposit screen as the funds menu starts it, its form loaded. */
    private DepositFundsActivity open() throws Exception {
        DepositFundsActivity activity = Robolectric.buildActivity(DepositFundsActivity.class,
                new Intent(app, DepositFundsActivity.class)).setup().get();
        // Lets the form's loading requests finish before the test picks anything.
        Hosts.settle();
        return activity;
    }

    static <T extends View> T tagged(Activity activity, String tag) {
        // Searches the whole window's view tree, so it also reaches tagged views inside fragments;
        // it gives null when no view carries the tag.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Chooses the method, the account (by its label) and the amount. */
    private void fill(Activity activity, int method, String account, String amount) throws Exception {
        Spinner methods = activity.findViewById(R.id.sp_transfer_method);
        // The tests use 0 for card, 1 for crypto and 2 for bank; the account spinner is read only
        // after a settle, once the change of method has been handled.
        methods.setSelection(method);
        Hosts.settle();
        Spinner accounts = tagged(activity, "sp_account");
        // The loop does not stop at a match, so with duplicate labels the last one wins, and with
        // no match the selection stays where it was.
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            Object item = accounts.getAdapter().getItem(i);
            // AccountModel items give a numeric number and TransitoryAccountModel items a string
            // one; both become a string so that "2101" and "P-100501-USD" can be matched the same
            // way.
            String label = item instanceof AccountModel ? String.valueOf(((AccountModel) item).getNumber())
                    : item instanceof TransitoryAccountModel ? ((TransitoryAccountModel) item).getNumber() : null;
            if (account.equals(label)) accounts.setSelection(i);
        }
        // The amount is typed only after the account change has settled.
        Hosts.settle();
        ((EditText) tagged(activity, "edt_amount")).setText(amount);
    }

    private int page(Activity activity) {
        // The pager's index is how the tests tell which step of the flow is showing.
        return ((CustomViewPager) activity.findViewById(R.id.vp_deposit)).getCurrentItem();
    }

    /**
     * Collects the text of every TextView, EditTexts included, depth first, one per line; views of
     * other kinds add nothing of their own. The tests then look for a substring anywhere in a
     * panel, however deeply it is nested.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void cardDepositThroughTheCardForm() throws Exception {
        verified(app);
        DepositFundsActivity activity = open();
        fill(activity, 0, "2101", "100");
        // The card's verification re-check goes with the client's token; the client being verified, no dialog shows.
        String token = server.lastRequest(BrokerServer.API + "profile/verification/").header("Authorization");
        // The 7 characters of "Bearer " are cut off, and the rest must be a token the server
        // issued.
        assertTrue(token, token.startsWith("Bearer ") && server.state.tokens.containsKey(token.substring(7)));
        // No dialog is left showing, so no verification prompt interrupted the form.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        activity.findViewById(R.id.btn).performClick();
        Hosts.settle();
        assertEquals(1, page(activity));
        String confirmation = texts(activity.findViewById(R.id.deposit_confirm_detail));
        assertTrue(confirmation, confirmation.contains("97.50 USD"));
        // The confirmation request carries the picked account.
        assertEquals("2101", server.lastRequest(BrokerServer.API + "payments/deposit/confirmation").form.get("account"));

        activity.findViewById(R.id.deposit_confirm).performClick();
        Hosts.settle();
        // Confirming a card deposit moves the flow on to the card form, page 3.
        assertEquals(3, page(activity));
        ((EditText) activity.findViewById(R.id.number_editText)).setText("4111 1111 1111 1111");
        ((EditText) activity.findViewById(R.id.expire_editText)).setText("12/29");
        ((EditText) activity.findViewById(R.id.street_editText)).setText("123");
        ((EditText) activity.findViewById(R.id.city_editText)).setText("1 High Street");
        ((EditText) activity.findViewById(R.id.citizenship_editText)).setText("London");
        ((EditText) activity.findViewById(R.id.mobile_phone_region_editText)).setText("London");
        ((EditText) activity.findViewById(R.id.mobile_phone_editText)).setText("SW1A 1AA");
        activity.findViewById(R.id.continue_button).performClick();
        Hosts.settle();

        // After the card is submitted, the result page shows its annotation.
        assertEquals(2, page(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.annotation_layout).getVisibility());
        // Exactly one payment exists; the typed "100" is stored as "100.00", with status new and
        // the card method.
        assertEquals(1, client.payments.size());
        BrokerState.Payment payment = client.payments.get(0);
        assertEquals("deposit", payment.type);
        assertEquals("new", payment.status);
        assertEquals("2101", payment.account);
        assertEquals("100.00", payment.amount);
        assertEquals("Debit/Credit Card", payment.method);
        assertEquals("4111 1111 1111 1111", server.lastRequest(BrokerServer.API + "payments/deposit/card").form.get("card_number"));
    }

    @Test
    public void cryptoDepositOnThePaymentPage() throws Exception {
        verified(app);
        DepositFundsActivity activity = open();
        // Method 1 (crypto) is used with the account whose number is a string.
        fill(activity, 1, "P-100501-USD", "80");
        activity.findViewById(R.id.btn).performClick();
        Hosts.settle();
        Fragment form = activity.getSupportFragmentManager().getFragments().get(0);
        // The crypto confirmation is a DialogFragment held by the first fragment's child manager;
        // the test ticks its checkbox and presses OK, and only then checks page 1.
        DialogFragment confirm = (DialogFragment) form.getChildFragmentManager().getFragments().get(0);
        View dialog = confirm.requireView();
        dialog.findViewById(R.id.chbox).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        Hosts.settle();
        assertEquals(1, page(activity));

        activity.findViewById(R.id.deposit_confirm).performClick();
        Hosts.settle();
        // For crypto, confirming moves the flow to the WebView page, 4, and the payment exists
        // with status new.
        assertEquals(4, page(activity));
        BrokerState.Payment payment = client.payments.get(0);
        assertEquals("new", payment.status);
        assertEquals("P-100501-USD", payment.account);
        assertEquals("80.00", payment.amount);
        WebView webView = activity.findViewById(R.id.webview);
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        // The WebView loads the server's /pay/ page for this payment's id.
        assertEquals(server.url() + "/pay/" + payment.id, pageUrl);

        // The page, as the WebView shows it; its "paid" button reports to the server and, through the script the app
        // hooks to it, to the app.
        String html = read(pageUrl);
        // Takes the href of the link with class btn_green; if find() fails, the page's HTML
        // becomes the message.
        Matcher paid = Pattern.compile("class=\"btn_green\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, paid.find());
        // Requesting the paid link does what a click on it would do on the server side.
        read(server.url() + paid.group(1));
        // Robolectric's WebView does not run the page's script, so the bridge registered as
        // ButtonRecognizer is called by reflection, with setAccessible in case the method is not
        // public, and with the message the script would pass.
        Object bridge = shadowOf(webView).getJavascriptInterface("ButtonRecognizer");
        Method orderPaid = bridge.getClass().getDeclaredMethod("orderPaidMethod", String.class);
        orderPaid.setAccessible(true);
        orderPaid.invoke(bridge, "btnOrderPaid clicked");
        Hosts.settle();

        // The paid link moved the payment from new to in_progress.
        assertEquals("in_progress", payment.status);
        // The bridge call closes the deposit screen and starts the payment history.
        assertTrue(activity.isFinishing());
        assertEquals(PaymentHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankDepositSendsItsInvoice() throws Exception {
        verified(app);
        DepositFundsActivity activity = open();
        // Method 2 (bank) with account 2102 and 500, which is stored as "500.00".
        fill(activity, 2, "2102", "500");
        activity.findViewById(R.id.btn).performClick();
        Hosts.settle();
        activity.findViewById(R.id.deposit_confirm).performClick();
        Hosts.settle();
        BrokerState.Payment payment = client.payments.get(0);
        assertEquals("2102", payment.account);
        assertEquals("500.00", payment.amount);
        assertEquals("new", payment.status);
        String invoice = texts(activity.findViewById(R.id.deposit_confirm_detail));
        // The invoice text names both the payment id and the client id.
        assertTrue(invoice, invoice.contains("Deposit " + payment.id + ", client " + client.id));
        View send = activity.findViewById(R.id.deposit_send_email);
        assertEquals(View.VISIBLE, send.getVisibility());

        send.performClick();
        Hosts.settle();
        assertNotNull(server.lastRequest(BrokerServer.API + "payments/deposit/bank/" + payment.id + "/invoice"));
        // Sending posts to the invoice endpoint and disables the button, so it cannot be sent
        // twice from this screen.
        assertFalse(send.isEnabled());
    }

    @Test
    public void wrongAmountsAndAnUnverifiedClientStayOnTheForm() throws Exception {
        verified(app);
        DepositFundsActivity activity = open();
        // An empty amount, once submitted, turns the minimum label red.
        fill(activity, 0, "2101", "");
        activity.findViewById(R.id.btn).performClick();
        Hosts.settle();
        TextView minimum = tagged(activity, "tvMinimumAmount");
        assertEquals(app.getColor(R.color.red_62), minimum.getCurrentTextColor());
        ((EditText) tagged(activity, "edt_amount")).setText("5");
        activity.findViewById(R.id.btn).performClick();
        Hosts.settle();
        // "5" is under the 10 USD minimum, so the flow stays on page 0 and no confirmation is
        // requested.
        assertEquals(0, page(activity));
        assertTrue(minimum.getText().toString(), minimum.getText().toString().contains("10 USD"));
        assertNull(server.lastRequest(BrokerServer.API + "payments/deposit/confirmation"));

        // A client no longer verified on the server (the app's saved state still says verified): the card (which needs
        // verification) re-checks and leads to the verification screen instead.
        client.verificationStatus = "pending";
        // A fresh screen is opened so that it makes its check against the changed status.
        DepositFundsActivity unverified = open();
        fill(unverified, 0, "2101", "100");
        // Filling in the card method re-checks verification, which disables the button and shows
        // the not-allowed block.
        assertFalse(unverified.findViewById(R.id.btn).isEnabled());
        assertEquals(View.VISIBLE, unverified.findViewById(R.id.deposit_not_allowed).getVisibility());
        // The queue is cleared so that the next started activity is the one this click starts.
        shadowOf(app).clearNextStartedActivities();
        unverified.findViewById(R.id.complete_fill_personal_details).performClick();
        assertTrue(unverified.isFinishing());
        assertEquals(PersonalDetailsVerificationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No payment was created by either screen.
        assertTrue(client.payments.isEmpty());
    }

    private static String read(String url) throws Exception {
        // Opens a real connection to the server's URL and reads the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
