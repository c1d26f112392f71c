package com.velnetro.broker;

import static com.velnetro.broker.TransferTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** Payment history, opened as the funds menu opens it: filters, paging, cancel of a pending withdrawal, item actions. */
@RunWith(AppRunner.class)
public class PaymentHistoryTest {
    private BrokerServer server;
    private Application app;
    private BrokerState.Client client;

    @Before
    public void startServer() throws Exception {
        server = BrokerServer.start();
        app = RuntimeEnvironment.getApplication();
        client = Session.login(app, server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private BrokerState.Payment pay(String type, String status, String account, String amount) {
        BrokerState.Payment p = new BrokerState.Payment(server.state.nextId.incrementAndGet(), type, status, account, amount, "USD", "Bank transfer");
        client.payments.add(p);
        return p;
    }

    private RecyclerView openHistory(int items) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(PaymentHistoryActivity.class,
                new Intent(app, PaymentHistoryActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.logs_rv);
        Hosts.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items);
        Hosts.settle();
        return list;
    }

    private static Dialog filterDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.filters_rv) != null) return d;
        return null;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Hosts.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void historyFiltersByStatusAndCancelsPendingWithdrawal() throws Exception {
        pay("deposit", "complete", "2101", "500.00");
        BrokerState.Payment pending = pay("withdraw", "in_progress", "2101", "50.00");
        pay("deposit", "canceled", "2101", "70.00");
        RecyclerView list = openHistory(3);

        list.getRootView().findViewById(R.id.fragment_filter_btn2).performClick();
        Hosts.waitFor(() -> filterDialog() != null);
        Hosts.settle();
        Dialog dialog = filterDialog();
        RecyclerView filters = dialog.findViewById(R.id.filters_rv);
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            View row = row(filters, i);
            TextView name = row.findViewById(R.id.text_filter_name);
            if (name != null && "Processing".contentEquals(name.getText())) row.findViewById(R.id.check_box).performClick();
        }
        dialog.findViewById(R.id.apply_btn).performClick();
        Hosts.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Hosts.settle();
        assertEquals("2", server.lastRequest("/api/1.20/payments/history").query("filter-status"));
        View item = row(list, 0);
        assertEquals(app.getString(R.string.transaction_kind_withdraw_1) + " #" + pending.id, text(item, R.id.text_title));
        assertEquals("Processing", text(item, R.id.text_status));

        assertEquals(View.VISIBLE, item.findViewById(R.id.button_cancel).getVisibility());
        item.findViewById(R.id.button_cancel).performClick();
        Hosts.waitFor(() -> "canceled".equals(pending.status));
        Hosts.settle();
        assertEquals(app.getString(R.string.payment_canceled), text(item, R.id.text_status));
        assertEquals(View.GONE, item.findViewById(R.id.button_cancel).getVisibility());
    }

    @Test
    public void historyPagesAndRepeatsATransferOrOpensATicket() throws Exception {
        for (int i = 0; i < 25; i++) pay("deposit", "complete", "2101", "10.00");
        BrokerState.Payment transfer = pay("internal", "complete", "2101", "100.00");
        transfer.accountTo = "2102";
        transfer.rate = 0.9259;
        RecyclerView list = openHistory(20);
        list.scrollToPosition(19);
        Hosts.waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("2", server.lastRequest("/api/1.20/payments/history").query("page"));

        View item = row(list, 0);
        assertEquals("1 USD = 0.9259 EUR", text(item, R.id.text_exchange));
        item.findViewById(R.id.button_ticket).performClick();
        Intent ticket = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(2101, ticket.getIntExtra("account_id", 0));

        item.findViewById(R.id.button_action).performClick();
        Intent repeat = shadowOf(app).getNextStartedActivity();
        assertEquals(InternalTransferActivity.class.getName(), repeat.getComponent().getClassName());
        assertEquals("2102", ((PaymentHistoryModel) repeat.getSerializableExtra("payment_history_model")).getTargetAccount());
        FragmentActivity again = Robolectric.buildActivity(InternalTransferActivity.class, repeat).setup().get();
        Spinner from = again.findViewById(R.id.spinnerFromAccount);
        Spinner to = again.findViewById(R.id.spinnerToAccount);
        Hosts.waitFor(() -> to.getSelectedItem() instanceof AccountModel);
        Hosts.settle();
        assertEquals(2101, ((AccountModel) from.getSelectedItem()).getNumber());
        assertEquals(2102, ((AccountModel) to.getSelectedItem()).getNumber());
    }
}
