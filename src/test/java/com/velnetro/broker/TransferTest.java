/*
 * Drives the funds screens under Robolectric against the test server, with a client logged in
 * before each test and the app's data cache reset after it. Each test builds a screen from the
 * intent the app itself would send. It waits through Hosts until the asynchronous loads have
 * filled the views, then clicks and types through real views. It checks three things together:
 * what the screen shows, which request the server recorded, and what the server state holds
 * afterwards. Helpers find spinner entries by account number or label, type digits into amount
 * fields, and reach history rows and the filter dialog.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.fragments.InternalTransferFragment;
import com.velnetro.broker.ui.fragments.TransferSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.BrokerDataCache;
import stubs.server.BrokerState;
import stubs.server.RecordedRequest;

/**
 * Internal transfer, payment history and exchange rates, each opened as the funds menu opens it: the transfer to its
 * success screen and the history; the history's filters, paging, cancel and item actions; the rates converter.
 */
@RunWith(AppRunner.class)
public class TransferTest extends ServerTest {
    /**
     * The logged-in client's server-side record; tests read balances, payments and statuses from
     * it after acting, and the cancel test waits for it to change, so it reflects the server's
     * writes.
     */
    private BrokerState.Client client;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
    }

    @After
    public void restore() throws Exception {
        // The app's data cache is a process-wide singleton: the next test class starts without this one's data.
        java.lang.reflect.Field instance = BrokerDataCache.class.getDeclaredField("instance");
        // The field is private, so access must be opened before it can be written.
        instance.setAccessible(true);
        // A static field takes a null receiver; setting it to null drops whatever this test
        // cached.
        instance.set(null, null);
    }

    /** The transfer screen as the funds menu starts it, with its accounts loaded. */
    private FragmentActivity openTransfer() throws Exception {
        // Built with a plain intent carrying no payment extra, unlike the repeat case at the end;
        // setup() runs the activity through create, start and resume.
        FragmentActivity a = Robolectric.buildActivity(InternalTransferActivity.class,
                new Intent(app, InternalTransferActivity.class)).setup().get();
        Spinner from = a.findViewById(R.id.spinnerFromAccount);
        // The adapter appears only once the accounts load; requiring more than four entries, not
        // just a non-empty adapter, keeps a shorter early list from being taken as loaded.
        Hosts.waitFor(() -> from.getAdapter() != null && from.getAdapter().getCount() > 4);
        Hosts.settle();
        return a;
    }

    /**
     * Index of the entry whose account number equals the given text. Regular accounts hold a
     * numeric number, compared through its decimal string, and transitory accounts hold a string;
     * other item types are skipped. It throws AssertionError when nothing matches, which the
     * refusal test pairs with assertThrows to prove an account is absent from a list.
     */
    static int position(Spinner spinner, String number) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            // && binds tighter than ||, so each instanceof guards only its own cast.
            if (item instanceof AccountModel && String.valueOf(((AccountModel) item).getNumber()).equals(number)
                    || item instanceof TransitoryAccountModel && ((TransitoryAccountModel) item).getNumber().equals(number)) {
                return i;
            }
        }
        throw new AssertionError("no account " + number);
    }

    private static void choose(FragmentActivity a, int spinner, String number) throws InterruptedException {
        Spinner s = a.findViewById(spinner);
        // Selecting fires the spinner's listener; settling lets it run, so dependent views such as
        // the other spinner and the balance are updated before the next step.
        s.setSelection(position(s, number));
        Hosts.settle();
    }

    /** Types the digits one by one from the start of the amount field ("0.00"), as the keyboard does. */
    static void type(EditText field, String digits) {
        field.requestFocus();
        field.setSelection(0);
        // Each digit is a separate insert at wherever the cursor is at that moment, so the field
        // sees one edit per key, as from a keyboard, and any reformatting it does between keys
        // takes effect.
        for (char ch : digits.toCharArray()) {
            field.getText().insert(field.getSelectionStart(), String.valueOf(ch));
        }
    }

    @Test
    public void transferBetweenCurrenciesMovesConvertedAmountAndShowsInHistory() throws Exception {
        // Worked numbers: 2101 holds 1250 USD, and 100 sent at 1 USD = 0.9259 EUR gives 100 ×
        // 0.9259 = 92.59 EUR. So 2101 falls to 1150.00 and 2102 rises by 92.59 to 892.59, which
        // puts its starting balance at 800.00.
        FragmentActivity a = openTransfer();
        choose(a, R.id.spinnerFromAccount, "2101");
        choose(a, R.id.spinnerToAccount, "2102");
        // Everything but digits and capitals is stripped, so separators and spacing do not matter;
        // the check only needs 1250 directly followed by USD at the end.
        assertTrue(text(a.getWindow().getDecorView(), R.id.fromBalance).replaceAll("[^0-9A-Z]", "").endsWith("1250USD"));
        type(a.findViewById(R.id.amount), "100");
        // The first press only moves to the confirmation view; the transfer itself is sent by the
        // confirmation's own button below.
        a.findViewById(R.id.transferButton).performClick();
        Hosts.settle();
        View confirm = a.getWindow().getDecorView();
        assertEquals("1 USD = 0.9259 EUR", text(confirm, R.id.exchange_rate));
        assertEquals("92.59 EUR", text(confirm, R.id.amount_received));

        a.findViewById(R.id.transfer_button).performClick();
        // The success fragment is awaited before the balances are read, so they are read only
        // after the server has answered the transfer.
        Hosts.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TransferSuccessFragment);
        assertEquals("1150.00", client.account(2101).balance);
        assertEquals("892.59", client.account(2102).balance);
        RecordedRequest transfer = server.lastRequest("/api/1.20/payments/internal-transfer");
        assertEquals("2101", transfer.form.get("accountId"));
        assertEquals("2102", transfer.form.get("targetId"));
        // The form sends the amount as a decimal number string, 100.0, not the two-place text the
        // field shows.
        assertEquals("100.0", transfer.form.get("amount"));

        a.findViewById(R.id.history_button).performClick();
        // The history button starts an activity; Robolectric records the intent without launching
        // it, so the test builds the activity from it by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentHistoryActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.logs_rv);
        Hosts.waitFor(() -> list.getChildCount() > 0);
        View item = list.getChildAt(0);
        // The title is expected to carry the id of the client's first recorded payment, the
        // transfer just made.
        assertEquals("Internal transfer #" + client.payments.get(0).id, text(item, R.id.text_title));
        assertEquals("100.00 USD", text(item, R.id.text_amount));
        assertEquals("92.59 EUR", text(item, R.id.text_converted));
    }

    @Test
    public void transferRefusesSameAccountOverBalanceAndEmptyAmount() throws Exception {
        FragmentActivity a = openTransfer();
        // Same account on both sides: the target list leaves out the source, and choosing the target as the
        // source clears the target.
        choose(a, R.id.spinnerFromAccount, "2101");
        Spinner to = a.findViewById(R.id.spinnerToAccount);
        assertThrows(AssertionError.class, () -> position(to, "2101"));
        choose(a, R.id.spinnerToAccount, "2102");
        choose(a, R.id.spinnerFromAccount, "2102");
        assertEquals(0, to.getSelectedItemPosition());
        assertThrows(AssertionError.class, () -> position(to, "2102"));

        // Over the balance of 1250 USD.
        choose(a, R.id.spinnerFromAccount, "2101");
        choose(a, R.id.spinnerToAccount, "2102");
        // Checked hidden first, so the VISIBLE check below can only pass because of this press.
        assertEquals(View.GONE, a.findViewById(R.id.amountError).getVisibility());
        // 2000 exceeds the 1250 balance; the screen must stay on the form fragment rather than
        // move to confirmation.
        type(a.findViewById(R.id.amount), "2000");
        a.findViewById(R.id.transferButton).performClick();
        Hosts.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.amountError).getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InternalTransferFragment);

        // Empty amount (the field as it opens, 0.00).
        FragmentActivity b = openTransfer();
        choose(b, R.id.spinnerFromAccount, "2101");
        choose(b, R.id.spinnerToAccount, "2102");
        assertEquals(View.GONE, b.findViewById(R.id.amountError).getVisibility());
        b.findViewById(R.id.transferButton).performClick();
        Hosts.settle();
        assertEquals(View.VISIBLE, b.findViewById(R.id.amountError).getVisibility());
        assertTrue(b.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InternalTransferFragment);
        // Neither refused case sent a transfer request, and 2101 keeps its full 1250.00.
        assertNull(server.lastRequest("/api/1.20/payments/internal-transfer"));
        assertEquals("1250.00", client.account(2101).balance);
    }

    /**
     * Selects the entry whose label matches: currency models by their name, anything else by its
     * toString. There is no break, so with duplicate labels the last match wins; with no match the
     * selection stays as it was and nothing fails here.
     */
    private static void select(FragmentActivity a, int spinner, String label) throws InterruptedException {
        Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            Object item = s.getAdapter().getItem(i);
            String name = item instanceof AccountCurrencyModel ? ((AccountCurrencyModel) item).getName() : String.valueOf(item);
            if (name.equals(label)) s.setSelection(i);
        }
        Hosts.settle();
    }

    @Test
    public void converterShowsTheAmountTheRateGives() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(InnerExchangeRatesActivity.class,
                new Intent(app, InnerExchangeRatesActivity.class)).setup().get();
        Spinner currencies = a.findViewById(R.id.select_to_spinner);
        // Choices are made only after the currency list has loaded; otherwise select would find no
        // match and leave the spinners unchanged.
        Hosts.waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getCount() > 1);
        Hosts.settle();
        select(a, R.id.type_spinner, app.getString(R.string.label_from));
        select(a, R.id.select_account_spinner, "USD");
        select(a, R.id.select_to_spinner, "EUR");
        // Worked numbers: 100 USD at a rate of 0.9259 gives 92.59 EUR.
        type(a.findViewById(R.id.amount_input), "100");
        a.findViewById(R.id.submit_button).performClick();
        // The result view may not exist until the rate has come back, hence the null check before
        // its text is read.
        Hosts.waitFor(() -> a.findViewById(R.id.rate_text) != null && text(a.getWindow().getDecorView(), R.id.rate_text).length() > 0);
        View screen = a.getWindow().getDecorView();
        assertEquals("0.9259", text(screen, R.id.rate_text));
        assertEquals("100 USD", text(screen, R.id.result_amount_text));
        assertEquals("92.59 EUR", text(screen, R.id.converted_result_text));
        // The rate is fetched per currency pair, with source and target in the path.
        assertTrue(server.lastRequest("/api/1.20/payments/exchange-rates/USD/EUR") != null);
    }

    /**
     * Adds a payment straight into the server state, with the next id from the shared counter, USD
     * as currency and a bank-transfer method, before any history screen loads it.
     */
    private BrokerState.Payment pay(String type, String status, String account, String amount) {
        BrokerState.Payment p = new BrokerState.Payment(server.state.nextId.incrementAndGet(), type, status, account, amount, "USD", "Bank transfer");
        client.payments.add(p);
        return p;
    }

    /**
     * Waits for an exact item count, so the caller knows the first page has fully arrived; with
     * more payments than fit on a page, the expected count is the page size, 20 in the paging
     * test.
     */
    private RecyclerView openHistory(int items) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(PaymentHistoryActivity.class,
                new Intent(app, PaymentHistoryActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.logs_rv);
        Hosts.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items);
        Hosts.settle();
        return list;
    }

    private static Dialog filterDialog() {
        // Searches all shown dialogs for the one holding the filter list; null while it is not yet
        // open, which is what the waits poll on.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.filters_rv) != null) return d;
        return null;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first so the row is laid out and has a view holder; for a row off screen
        // findViewHolderForAdapterPosition gives null and the call would fail.
        list.scrollToPosition(position);
        Hosts.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void historyFiltersByStatusAndCancelsPendingWithdrawal() throws Exception {
        // Three payments in different statuses, so the status filter has something to drop: only
        // the in-progress withdrawal should remain.
        pay("deposit", "complete", "2101", "500.00");
        BrokerState.Payment pending = pay("withdraw", "in_progress", "2101", "50.00");
        pay("deposit", "canceled", "2101", "70.00");
        RecyclerView list = openHistory(3);

        list.getRootView().findViewById(R.id.fragment_filter_btn2).performClick();
        Hosts.waitFor(() -> filterDialog() != null);
        Hosts.settle();
        Dialog dialog = filterDialog();
        RecyclerView filters = dialog.findViewById(R.id.filters_rv);
        // Rows are reached through row() because rows further down exist only once scrolled to;
        // rows without a name view are skipped.
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            View row = row(filters, i);
            TextView name = row.findViewById(R.id.text_filter_name);
            if (name != null && "Processing".contentEquals(name.getText())) row.findViewById(R.id.check_box).performClick();
        }
        dialog.findViewById(R.id.apply_btn).performClick();
        Hosts.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Hosts.settle();
        // Besides the shown list, the history request itself must carry the chosen filter, as
        // filter-status 2.
        assertEquals("2", server.lastRequest("/api/1.20/payments/history").query("filter-status"));
        View item = row(list, 0);
        assertEquals(app.getString(R.string.transaction_kind_withdraw_1) + " #" + pending.id, text(item, R.id.text_title));
        assertEquals("Processing", text(item, R.id.text_status));

        // The pending withdrawal offers cancel; after the server marks it canceled, the same row
        // view updates in place, with new status text and the button hidden.
        assertEquals(View.VISIBLE, item.findViewById(R.id.button_cancel).getVisibility());
        item.findViewById(R.id.button_cancel).performClick();
        // Waiting on the server-side status means the cancel request has been handled before the
        // row is checked.
        Hosts.waitFor(() -> "canceled".equals(pending.status));
        Hosts.settle();
        assertEquals(app.getString(R.string.payment_canceled), text(item, R.id.text_status));
        assertEquals(View.GONE, item.findViewById(R.id.button_cancel).getVisibility());
    }

    @Test
    public void historyFromTodayKeepsTheDaysEarlierPayments() throws Exception {
        // Today's local midnight, stored in seconds as the payment's created time: the earliest
        // moment a from-today filter must still include. Dividing by 1000 also drops the
        // milliseconds left unset.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        pay("deposit", "complete", "2101", "500.00").created = midnight.getTimeInMillis() / 1000;
        RecyclerView list = openHistory(1);

        list.getRootView().findViewById(R.id.fragment_filter_btn2).performClick();
        Hosts.waitFor(() -> filterDialog() != null);
        Hosts.settle();
        Dialog dialog = filterDialog();
        RecyclerView filters = dialog.findViewById(R.id.filters_rv);
        // The date fields sit in the last filter row; the from-date opens a date picker, and the
        // positive button accepts the date the picker opened with.
        row(filters, filters.getAdapter().getItemCount() - 1).findViewById(R.id.text_from_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.settle();
        // Counted before applying, so the wait passes only on a new history load, not the one made
        // when the screen opened.
        int loads = server.requests("/api/1.20/payments/history").size();
        dialog.findViewById(R.id.apply_btn).performClick();
        Hosts.waitFor(() -> server.requests("/api/1.20/payments/history").size() > loads);
        Hosts.settle();
        // A payment at exactly midnight must survive the filter: one item, not zero.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void historyPagesAndRepeatsATransferOrOpensATicket() throws Exception {
        // 26 payments: the first load shows a page of 20. Scrolling to index 19, the last loaded
        // row, brings page 2 with the other 6, for 26 in all.
        for (int i = 0; i < 25; i++) pay("deposit", "complete", "2101", "10.00");
        // Added last; the row checks below expect it at the top of the list.
        BrokerState.Payment transfer = pay("internal", "complete", "2101", "100.00");
        transfer.accountTo = "2102";
        transfer.rate = 0.9259;
        RecyclerView list = openHistory(20);
        list.scrollToPosition(19);
        Hosts.waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("2", server.lastRequest("/api/1.20/payments/history").query("page"));

        View item = row(list, 0);
        // The stored rate of 0.9259 is shown in the same "1 USD = … EUR" form as on the transfer
        // confirmation.
        assertEquals("1 USD = 0.9259 EUR", text(item, R.id.text_exchange));
        assertEquals("100.00 USD", text(item, R.id.text_amount));
        item.findViewById(R.id.button_ticket).performClick();
        Intent ticket = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateTicketActivity.class.getName(), ticket.getComponent().getClassName());
        // 0 is the default for a missing extra, so the check fails unless the payment's account
        // was passed as an int.
        assertEquals(2101, ticket.getIntExtra("account_id", 0));

        item.findViewById(R.id.button_action).performClick();
        Intent repeat = shadowOf(app).getNextStartedActivity();
        assertEquals(InternalTransferActivity.class.getName(), repeat.getComponent().getClassName());
        // Repeat passes the whole history model as a serializable extra, which the transfer screen
        // opened from it uses to preselect accounts and amount.
        assertEquals("2102", ((PaymentHistoryModel) repeat.getSerializableExtra("payment_history_model")).getTargetAccount());
        FragmentActivity again = Robolectric.buildActivity(InternalTransferActivity.class, repeat).setup().get();
        Spinner from = again.findViewById(R.id.spinnerFromAccount);
        Spinner to = again.findViewById(R.id.spinnerToAccount);
        // The target is filled only after the accounts load and the source is set, so the wait is
        // on it holding a real account.
        Hosts.waitFor(() -> to.getSelectedItem() instanceof AccountModel);
        Hosts.settle();
        assertEquals(2101, ((AccountModel) from.getSelectedItem()).getNumber());
        assertEquals(2102, ((AccountModel) to.getSelectedItem()).getNumber());
        // The amount is carried over as two-place text, 100.00.
        assertEquals("100.00", text(again.getWindow().getDecorView(), R.id.amount));
    }
}
