/*
 * Tests the trading-account screens by running the app under Robolectric against a stub broker
 * server. Each test logs in first, opens a screen from a row of the main screen's accounts section
 * and drives its spinners and buttons. It then checks three things: the request the server
 * recorded, the server-side client state, and the texts on screen. Clicks are followed by
 * Hosts.settle, so that network answers are handled before anything is asserted. The helpers texts
 * and withText search view trees by exact text, select picks spinner items, action finds rows of
 * the account actions dialog, and changePassword and confirmWithAccessCode run the password flow
 * in two steps.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.ui.activities.ChangeAccountLeverageActivity;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.DataChangeConfirmationActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.OpenAccountStep2Activity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.TransitoryAccountActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.ui.activities.accountsreview.AccountsReviewActivity;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.BrokerDataCache;
import stubs.server.BrokerServer;
import stubs.server.BrokerState;
import stubs.server.RecordedRequest;

/** Trading accounts: open, review and swap-free, personal accounts, change of password and leverage. */
@RunWith(AppRunner.class)
public class AccountsTest extends ServerTest {
    /**
     * The server-side state of the logged-in client. Tests add accounts to it before opening
     * screens and read it back after requests.
     */
    private BrokerState.Client client;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
        // The data cache is a process-wide singleton, so symbols cached by an earlier test are
        // cleared before each test.
        BrokerDataCache.getInstance().clearSymbols();
    }

    /** Main screen, "My accounts" section: clicks the row and returns the screen it starts. */
    static <T extends Activity> T openFromAccounts(int row, Class<T> screen) throws Exception {
        // setup runs the activity's create, start and resume steps. The settle that follows lets
        // its loads finish before the row is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.settle();
        main.findViewById(row).performClick();
        // The screen started by the click is passed to follow, typed as the class given.
        return follow(screen);
    }

    private RecordedRequest sent(String path) {
        // Returns null when no request was sent to the path; the last test relies on this.
        return server.lastRequest(BrokerServer.API + path);
    }

    /** The texts of the TextViews under the view, in order. */
    static List<String> texts(View view) {
        // Collects texts depth-first, parent before children. Example: a TextView "A" followed by
        // a layout holding "B" and "C" gives [A, B, C].
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View withText(View root, int id, String text) {
        // The root itself is checked as well as its children. The match is the first view, in
        // depth-first order, with the id whose subtree holds a text equal to the one given; null
        // if there is none.
        if (root.getId() == id && texts(root).contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View dialogView() {
        // Looked up afresh on each call because actions can replace the dialog on screen.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void select(Spinner spinner, java.util.function.Predicate<Object> item) {
        // Every matching item is selected in turn, so with several matches the last one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.test(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        // Idling the main looper runs the posted selection callbacks before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean isAccount(Object item, int number) {
        // Items that are not AccountModel, such as a hint row, never match.
        return item instanceof AccountModel && ((AccountModel) item).getNumber() == number;
    }

    @Test
    public void openRealAccountThenItsNextSteps() throws Exception {
        OpenAccountActivity open = openFromAccounts(R.id.rl_open_trading_account, OpenAccountActivity.class);
        // The form sends the chosen type's id. The stub state gives "Market Pro" the id 781, which
        // is asserted below, and sends demo 0 for a real account.
        select(open.findViewById(R.id.spinner2), t -> "Market Pro".equals(((com.velnetro.broker.models.AccountTypeModel) t).getName()));
        select(open.findViewById(R.id.spinner1), c -> "EUR".equals(((com.velnetro.broker.models.AccountCurrencyModel) c).getName()));
        open.findViewById(R.id.button).performClick();
        Hosts.settle();

        RecordedRequest request = sent("account/open");
        assertEquals("781", request.form.get("type"));
        assertEquals("0", request.form.get("demo"));
        // The client starts with two accounts (2101 and 2102), so the new account is at index 2.
        assertEquals(3, client.accounts.size());
        BrokerState.TradingAccount added = client.accounts.get(2);
        assertEquals("Market Pro", added.typeName);
        assertEquals("EUR", added.currency);
        OpenAccountStep2Activity step2 = follow(OpenAccountStep2Activity.class);
        // Step two shows the number, password and currency of the account the server created.
        assertEquals(String.valueOf(added.number), ((TextView) step2.findViewById(R.id.tvAccNumber)).getText().toString());
        assertEquals(added.password, ((TextView) step2.findViewById(R.id.tvAccPassword)).getText().toString());
        assertEquals("EUR", ((TextView) step2.findViewById(R.id.tvCurrency)).getText().toString());

        step2.findViewById(R.id.btnDownload).performClick();
        // getNextStartedActivity consumes the intent, so each later check sees only the activity
        // its own click started.
        assertEquals(DownloadCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each remaining button is tried on its own fresh step-two screen, built from the same
        // extras as the first.
        Intent again = new Intent(app, OpenAccountStep2Activity.class).putExtras(step2.getIntent());
        OpenAccountStep2Activity other = Robolectric.buildActivity(OpenAccountStep2Activity.class, again).setup().get();
        other.findViewById(R.id.btnDepositFunds).performClick();
        assertEquals(DepositFundsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent third = new Intent(app, OpenAccountStep2Activity.class).putExtras(step2.getIntent());
        // Going back from step two starts the main screen.
        Robolectric.buildActivity(OpenAccountStep2Activity.class, third).setup().get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewListsPagesAndFiltersTheAccounts() throws Exception {
        // Adds accounts 2201 to 2210, making twelve in all. The first page shows ten, and page 2
        // brings the last two, giving the 12 asserted below.
        for (int i = 1; i <= 10; i++) client.accounts.add(new BrokerState.TradingAccount(2200 + i, 780, "Classic", "mt4", "USD", 500, "10.00"));
        AccountsReviewActivity review = openFromAccounts(R.id.rl_accounts_review, AccountsReviewActivity.class);
        RecyclerView list = review.findViewById(R.id.refresh_list_item_list);
        assertEquals(10, list.getAdapter().getItemCount());
        // The whole list of texts is passed as the failure message, to show what the list held.
        assertTrue(texts(list).toString(), texts(list).contains("1250.00 USD"));
        assertTrue(texts(list).contains("800.00 EUR"));
        // Scrolled to the end: the next page follows.
        list.scrollToPosition(9);
        Hosts.settle();
        // The second page is requested with page=2.
        assertEquals("2", sent("account/reviews").query("page"));
        assertEquals(12, list.getAdapter().getItemCount());

        review.findViewById(R.id.filter_view).performClick();
        Hosts.settle();
        RecyclerView filters = dialogView().findViewById(R.id.item_list);
        // Scrolling to the last row gets the EUR filter row laid out, so withText can find it.
        filters.scrollToPosition(filters.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((View) withText(dialogView(), R.id.filterTitle, "EUR").getParent()).findViewById(R.id.filter_content_row).performClick();
        dialogView().findViewById(R.id.apply_button).performClick();
        Hosts.settle();

        // EUR is sent as currency id 2. Only 2102, the 800.00 EUR account, is left, while 2101 is
        // filtered out.
        assertEquals("2", sent("account/reviews").query("filter-currencies"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("2102"));
        assertFalse(texts(list).contains("2101"));
    }

    /** The row of the account's actions dialog with the tag (DEP, WIT, TRA, PAS, SWA, HIS). */
    private static View action(String tag) {
        // Every text in the dialog is tried as a title; the first titleText row whose tag equals
        // the one given is returned, or null if there is none.
        for (String label : texts(dialogView())) {
            View row = withText(dialogView(), R.id.titleText, label);
            if (row != null && tag.equals(row.getTag())) return row;
        }
        return null;
    }

    @Test
    public void reviewAccountActionsOpenTheirScreensWithTheAccount() throws Exception {
        AccountsReviewActivity review = openFromAccounts(R.id.rl_accounts_review, AccountsReviewActivity.class);
        // The review row whose rowView holds the number 2102.
        View account = withText(review.findViewById(R.id.refresh_list_item_list), R.id.rowView, "2102");
        String[] actions = {"DEP", "WIT", "TRA", "PAS", "HIS"};
        Class<?>[] screens = {DepositFundsActivity.class, WithdrawFundsActivity.class, InternalTransferActivity.class,
                ChangeAccountPasswordActivity.class, PaymentHistoryActivity.class};
        // Picking an action closes the dialog, as the check below shows, so each pass clicks the
        // account again to reopen it.
        for (int i = 0; i < actions.length; i++) {
            account.performClick();
            Hosts.settle();
            action(actions[i]).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // the withdrawal is opened without the account
            if (i != 1) assertEquals("2102", String.valueOf(started.getExtras().get("account_id")));
        }
    }

    @Test
    public void swapFreeSwitchChangesTheAccountAfterConfirmation() throws Exception {
        AccountsReviewActivity review = openFromAccounts(R.id.rl_accounts_review, AccountsReviewActivity.class);
        RecyclerView list = review.findViewById(R.id.refresh_list_item_list);
        // Account 2101 starts with swap enabled; the SWA action asks for confirmation first.
        withText(list, R.id.rowView, "2101").performClick();
        Hosts.settle();
        action("SWA").performClick();
        Hosts.settle();
        // The confirmation is the first fragment of the review screen's fragment manager.
        DialogFragment confirm = (DialogFragment) review.getSupportFragmentManager().getFragments().get(0);
        confirm.requireView().findViewById(R.id.btn_ok).performClick();
        Hosts.settle();

        // swap=0 switches swap off. The server state follows, and the result dialog shows
        // swap_filter_desc.
        RecordedRequest request = sent("account/change-swap");
        assertEquals("2101", request.form.get("account"));
        assertEquals("0", request.form.get("swap"));
        assertFalse(client.account(2101).isSwapEnabled);
        assertTrue(texts(dialogView()).contains(app.getString(R.string.swap_filter_desc)));
    }

    @Test
    public void personalAccountShowsItsBalances() throws Exception {
        TransitoryAccountActivity screen = openFromAccounts(R.id.rl_transitory_accounts, TransitoryAccountActivity.class);
        List<String> shown = texts(screen.findViewById(R.id.rv_transitory_accounts));
        // The stub client has a USD personal account holding 300.00 and a EUR one holding 50.00.
        assertTrue(shown.toString(), shown.contains("P-100501-USD"));
        assertTrue(shown.contains("300.00"));
        assertTrue(shown.contains("P-100501-EUR"));
        assertTrue(shown.contains("50.00"));
        assertNotNull(sent("personal-accounts"));
    }

    /** Password form of the screen, filled; the confirm button clicked. */
    private ChangeAccountPasswordActivity changePassword(String password, String confirmation) throws Exception {
        // Opens a fresh screen on each call and picks account 2101. The click either shows the
        // mismatch error or starts the access-code screen.
        ChangeAccountPasswordActivity screen = openFromAccounts(R.id.rl_change_account_password, ChangeAccountPasswordActivity.class);
        select(screen.findViewById(R.id.sp_account_number), a -> isAccount(a, 2101));
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirmation);
        screen.findViewById(R.id.btn_confirm).performClick();
        return screen;
    }

    /** The access-code screen the change opens accepts the code; its result goes back to the screen. */
    private void confirmWithAccessCode(ChangeAccountPasswordActivity screen) throws Exception {
        // The intent of the access-code screen that the click started. Passing it back to
        // receiveResult lets the screen's result handling send the change.
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataChangeConfirmationActivity confirm = Robolectric.buildActivity(DataChangeConfirmationActivity.class, intent).setup().get();
        // The access code is entered by calling the screen's handler directly, which finishes it
        // with RESULT_OK.
        confirm.onAuthRequired("pin");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
    }

    @Test
    public void passwordChangeReachesTheServer() throws Exception {
        ChangeAccountPasswordActivity screen = changePassword("New-pass22", "New-pass22");
        confirmWithAccessCode(screen);
        Hosts.settle();
        RecordedRequest request = sent("account/change-password");
        assertEquals("2101", request.form.get("account"));
        // The change is for the trading password, sent as password-type=trade.
        assertEquals("trade", request.form.get("password-type"));
        assertEquals("New-pass22", client.account(2101).password);
        assertTrue(texts(dialogView()).contains(app.getString(R.string.password_is_change)));
    }

    @Test
    public void leverageChangeReachesTheServer() throws Exception {
        ChangeAccountLeverageActivity screen = openFromAccounts(R.id.rl_change_account_leverage, ChangeAccountLeverageActivity.class);
        select(screen.findViewById(R.id.sp_account_number), a -> isAccount(a, 2101));
        // The stub's account 2101 has leverage 500, shown as 1:500. Picking 200 sends
        // leverage=200.
        assertEquals("1:500", ((TextView) screen.findViewById(R.id.tv_current_leverage)).getText().toString());
        select(screen.findViewById(R.id.sp_leverage), l -> ((LeverageModel) l).getValue() == 200);
        screen.findViewById(R.id.btn_confirm).performClick();
        Hosts.settle();

        RecordedRequest request = sent("account/change-leverage");
        assertEquals("2101", request.form.get("account"));
        assertEquals("200", request.form.get("leverage"));
        assertEquals(200, client.account(2101).leverage);
        assertTrue(texts(dialogView()).contains(app.getString(R.string.success)));
    }

    @Test
    public void mistakesAreShownAndNothingChanges() throws Exception {
        // Passwords that differ: the screen says so and asks for no access code.
        ChangeAccountPasswordActivity differ = changePassword("New-pass22", "New-pass23");
        TextView error = differ.findViewById(R.id.tv_error_from_reenter_new_pass);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.passwords_does_not_match), error.getText().toString());
        // No started activity means no access-code screen was opened.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A password against the rule: the server's message is shown, the password stays.
        ChangeAccountPasswordActivity weak = changePassword("short", "short");
        // The server rejects the password; its message is shown in a snackbar and the stub keeps
        // Trade-pass1.
        confirmWithAccessCode(weak);
        String refusal = awaitSnackbar(weak);
        assertTrue(refusal, refusal.startsWith("The password must have"));
        assertEquals("Trade-pass1", client.account(2101).password);

        // No account type to choose (no demo types on the platform): no account is opened.
        for (BrokerState.AccountType type : server.state.accountTypes) type.demo = false;
        // Clearing the cached types makes the screen load them from the server, which now has no
        // demo types.
        BrokerDataCache.getInstance().setAccountTypes(null);
        OpenAccountActivity open = openFromAccounts(R.id.rl_open_demo_trading_account, OpenAccountActivity.class);
        // The button is clicked without any type chosen.
        open.findViewById(R.id.button).performClick();
        assertEquals(app.getString(R.string.error_account_type_not_selected), awaitSnackbar(open));
        assertNull(sent("account/open"));
        assertEquals(2, client.accounts.size());
    }
}
