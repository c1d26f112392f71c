/*
 * Walks the investment screens reached from the main screen's investments section, checked against
 * the server's fund state. It covers listing funds and reviewing one, investing, activating,
 * liquidating and withdrawing, and creating a fund. Each screen is reached by a click and then
 * handed to follow(type); started checks the next started intent without building its screen. The
 * assertions pair what a screen shows with the server's side: the fund's status, the client's
 * personal account balance and the investment balance. For that reason a test sets up ownership or
 * an investment in the server state before it opens any screen.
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
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.investments.CreateFundAct;
import com.velnetro.broker.ui.activities.investments.FundCreatedAct;
import com.velnetro.broker.ui.activities.investments.FundReviewAct;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.investments.InvAccountAct;
import com.velnetro.broker.ui.activities.investments.InvestInAct;
import com.velnetro.broker.ui.activities.investments.InvestmentsDashboardAct;
import com.velnetro.broker.ui.activities.investments.MyFundsAct;
import com.velnetro.broker.ui.activities.investments.MyInvestmentsAct;
import com.velnetro.broker.ui.activities.investments.WithdrawAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.fragments.FragmentInjectable;
import stubs.server.BrokerServer;
import stubs.server.BrokerState;
import stubs.server.FundEndpoints;
import stubs.server.RecordedRequest;

/** Investments from the main screen's investments entry: the funds and their review, creating a fund, my funds. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class InvestmentsTest extends ServerTest {
    /**
     * Set by logIn; ownership and investments are arranged for this client's id.
     */
    private BrokerState.Client client;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
    }

    /** The main screen shows the investments section; a click on the button gives the screen it starts. */
    private <T extends Activity> T fromMenu(int button, Class<T> type) throws Exception {
        // MainActivity is built without an extra intent, and showFragment puts the investments
        // section's buttons on screen; each settle lets loading finish before the next step.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.settle();
        main.showFragment(new FragmentInjectable());
        Hosts.settle();
        main.findViewById(button).performClick();
        return follow(type);
    }

    /** The intent of the screen the app started next, checked to be of the given screen. */
    private Intent started(Class<? extends Activity> type) {
        // Takes the next intent from the queue of started activities, so each call checks the next
        // start, and fails if it is for another screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void dashboardListsTheFundsAndOpensTheReview() throws Exception {
        InvestmentsDashboardAct dashboard = fromMenu(R.id.btn_funds_available, InvestmentsDashboardAct.class);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // waitFor gives up without failing after 200 rounds of 25 ms (about 5 s), so a list that
        // never fills surfaces in the assertions that follow.
        Hosts.waitFor(() -> list.getChildCount() == 2);
        // Fund 0 in the server's list is the one the dashboard shows first.
        FundEndpoints.Fund growth = FundEndpoints.of(server.state).all.get(0);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(growth.caption, text(first, R.id.titleText));
        // The yield is shown with two decimals and a percent sign.
        assertEquals("12.40 %", text(first, R.id.detailText));
        assertEquals(app.getString(R.string.active), text(first, R.id.statusText));
        assertEquals("Euro Balanced", text(list.getLayoutManager().findViewByPosition(1), R.id.titleText));

        first.performClick();
        Hosts.settle();
        // The review shows the fund's details and draws its yield (all of it) on the chart.
        FundReviewAct review = follow(FundReviewAct.class);
        // A filled title is taken as the sign that the review's details have loaded.
        Hosts.waitFor(() -> text(review.getWindow().getDecorView(), R.id.title).length() > 0);
        assertEquals(growth.caption, text(review.getWindow().getDecorView(), R.id.title));
        RecyclerView details = review.findViewById(R.id.list);
        // The detail rows used are by position: 0 the account, 3 the amount, 8 the chart, 9 the
        // account type and 10 the declaration.
        assertEquals(growth.account, text(details.getLayoutManager().findViewByPosition(0), R.id.value));
        assertEquals("52000 USD", text(details.getLayoutManager().findViewByPosition(3), R.id.value));
        assertEquals(app.getString(R.string.trade_account_regular), text(details.getLayoutManager().findViewByPosition(9), R.id.value));
        assertEquals(growth.declaration, text(details.getLayoutManager().findViewByPosition(10), R.id.value));
        // The review requests the fund's whole yield range, "all".
        assertNotNull(server.lastRequest(BrokerServer.API + "funds/" + growth.lk_id + "/yield/all"));
        LineChart chart = details.getLayoutManager().findViewByPosition(8).findViewById(R.id.chart);
        Hosts.waitFor(() -> chart.getData() != null);
        // The chart has one entry per yield point, and its last entry equals the 12.4 that the
        // dashboard shows as a percentage.
        assertEquals(growth.yield.size(), chart.getData().getDataSets().get(0).getEntries().size());
        assertEquals(12.4f, chart.getData().getDataSets().get(0).getEntries().get(growth.yield.size() - 1).getY(), 0.001f);
    }

    @Test
    public void ownFundIsLiquidatedFromItsReview() throws Exception {
        FundEndpoints.Fund growth = FundEndpoints.of(server.state).all.get(0);
        // With the client as owner, the fund shows under My funds, and its review offers
        // liquidation on button2.
        growth.owner_lk_id = String.valueOf(client.id);
        // Invests 150 from the personal account directly in the server state, without going
        // through the screens.
        FundEndpoints.invest(server.state, client, growth.lk_id, "P-100501-USD", "150", false);
        FundReviewAct review = myFundReview();
        assertEquals(app.getString(R.string.investment_btn_liquidate), text(review.getWindow().getDecorView(), R.id.button2));
        review.findViewById(R.id.button2).performClick();
        Hosts.settle();
        // The liquidation asks for confirmation in a dialog, and the test presses its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The server marks the fund as liquidated once the request arrives; the wait and then a
        // settle let the app handle the reply.
        Hosts.waitFor(() -> FundEndpoints.LIQUIDATED.equals(growth.status));
        Hosts.settle();

        // The liquidation is sent as a DELETE on the fund's path.
        assertTrue(server.requests(BrokerServer.API + "funds/" + growth.lk_id).stream().anyMatch(r -> r.method.equals("DELETE")));
        assertEquals(FundEndpoints.LIQUIDATED, growth.status);
        // the 150.00 invested are back in the personal account
        assertEquals("300.00", client.personalAccount("P-100501-USD").balance);
        assertEquals("0.00", FundEndpoints.of(server.state).investment(client.id, growth.lk_id).balance);
        // After liquidating, the app goes back to the dashboard.
        started(InvestmentsDashboardAct.class);
    }

    /** Clicks the form's save button and gives the request it sent to the path. */
    private RecordedRequest submit(Activity form, String path) throws Exception {
        form.findViewById(R.id.save_button).performClick();
        // Waits until the request has been recorded, then settles so the reply can be handled and
        // the next screen started, and returns the latest request to that path.
        Hosts.waitFor(() -> server.lastRequest(BrokerServer.API + path) != null);
        Hosts.settle();
        return server.lastRequest(BrokerServer.API + path);
    }

    /** The list of my investments, from the main screen, once its rows are shown. */
    private RecyclerView myInvestments(int count) throws Exception {
        MyInvestmentsAct mine = fromMenu(R.id.btn_my_investments, MyInvestmentsAct.class);
        RecyclerView list = mine.findViewById(R.id.rv_fc_list_container);
        // Waits until the adapter holds the expected number of investments.
        Hosts.waitFor(() -> list.getAdapter().getItemCount() == count);
        Hosts.settle();
        return list;
    }

    /** The review of the first of my funds, once its details are shown. */
    private FundReviewAct myFundReview() throws Exception {
        MyFundsAct myFunds = fromMenu(R.id.btn_my_funds, MyFundsAct.class);
        RecyclerView funds = myFunds.findViewById(R.id.fundsRecycler);
        // The client owns exactly one fund here, the one the test arranged.
        Hosts.waitFor(() -> funds.getChildCount() == 1);
        funds.getLayoutManager().findViewByPosition(0).performClick();
        Hosts.settle();
        FundReviewAct review = follow(FundReviewAct.class);
        Hosts.waitFor(() -> text(review.getWindow().getDecorView(), R.id.title).length() > 0);
        return review;
    }

    /** The review of the dashboard's fund at the position, once its details are shown. */
    private FundReviewAct review(int position) throws Exception {
        InvestmentsDashboardAct dashboard = fromMenu(R.id.btn_funds_available, InvestmentsDashboardAct.class);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // Waits until the list has more rows than the position, so that findViewByPosition can
        // return that row.
        Hosts.waitFor(() -> list.getChildCount() > position);
        list.getLayoutManager().findViewByPosition(position).performClick();
        Hosts.settle();
        FundReviewAct review = follow(FundReviewAct.class);
        Hosts.waitFor(() -> text(review.getWindow().getDecorView(), R.id.title).length() > 0);
        return review;
    }

    @Test
    public void investingMovesTheAmountIntoMyInvestments() throws Exception {
        FundEndpoints.Fund growth = FundEndpoints.of(server.state).all.get(0);
        FundReviewAct review = review(0);
        // For a fund the client does not own, button1 reads invest.
        assertEquals(app.getString(R.string.investment_btn_invest), ((TextView) review.findViewById(R.id.button1)).getText().toString());
        review.findViewById(R.id.button1).performClick();
        Hosts.settle();
        InvestInAct invest = follow(InvestInAct.class);
        ((EditText) invest.findViewById(R.id.name_field)).setText("150");
        // The test ticks the checkbox; the refusal test shows the save button enabled with it
        // ticked and an amount of 150.
        invest.findViewById(R.id.remember_check_box).performClick();
        Hosts.settle();
        // The caption is built from send_sum with 150 as a float and the fund's currency.
        assertEquals(invest.getString(R.string.send_sum, 150f, "USD"), text(invest.getWindow().getDecorView(), R.id.form_caption_text));
        RecordedRequest sent = submit(invest, "funds/invest");
        assertEquals(growth.lk_id, sent.form.get("id"));
        assertEquals("P-100501-USD", sent.form.get("account"));
        // 150 taken from 300.00 leaves 150.00 in the personal account.
        assertEquals("150.00", client.personalAccount("P-100501-USD").balance);
        started(PaymentHistoryActivity.class);

        RecyclerView list = myInvestments(1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Steady Growth", text(row, R.id.titleText));
        // The investment row shows the amount as "150.00".
        assertEquals("150.00", text(row, R.id.detailText));
    }

    @Test
    public void managerActivatesOwnRegisteredFundByInvesting() throws Exception {
        FundEndpoints.Fund growth = FundEndpoints.of(server.state).all.get(0);
        growth.owner_lk_id = String.valueOf(client.id);
        // A fund that the client owns and that is only registered gets an activate button instead
        // of invest.
        growth.status = FundEndpoints.REGISTERED;
        FundReviewAct review = myFundReview();
        assertEquals(app.getString(R.string.investment_btn_activate), text(review.getWindow().getDecorView(), R.id.button1));
        review.findViewById(R.id.button1).performClick();
        Hosts.settle();
        InvestInAct invest = follow(InvestInAct.class);
        // The activation form states a minimum of 100.
        assertEquals(app.getString(R.string.min_investment, 100), text(invest.getWindow().getDecorView(), R.id.footer_text));
        ((EditText) invest.findViewById(R.id.name_field)).setText("120");
        Hosts.settle();
        RecordedRequest sent = submit(invest, "funds/activation");

        assertEquals(growth.lk_id, sent.form.get("id"));
        // 120 taken from 300.00 leaves 180.00, and the fund turns active.
        assertEquals("180.00", client.personalAccount("P-100501-USD").balance);
        assertEquals(FundEndpoints.ACTIVE, growth.status);
        started(PaymentHistoryActivity.class);
    }

    @Test
    public void investmentUnderTheMinimumOrOverTheBalanceIsRefused() throws Exception {
        FundReviewAct review = review(0);
        review.findViewById(R.id.button1).performClick();
        Hosts.settle();
        InvestInAct invest = follow(InvestInAct.class);
        View form = invest.getWindow().getDecorView();
        EditText amount = invest.findViewById(R.id.name_field);
        invest.findViewById(R.id.remember_check_box).performClick();
        amount.setText("150");
        Hosts.settle();
        // 150 is above the minimum of 100, so saving is allowed.
        assertTrue(invest.findViewById(R.id.save_button).isEnabled());

        amount.setText("50");
        Hosts.settle();
        // 50 is under 100, so the tip shows the minimum in red and saving is disabled.
        assertEquals(app.getString(R.string.t_invest_tip) + ": 100 USD", text(form, R.id.subtitle_text));
        assertEquals(app.getColor(R.color.colorRed), ((TextView) form.findViewById(R.id.subtitle_text)).getCurrentTextColor());
        assertFalse(invest.findViewById(R.id.save_button).isEnabled());

        // From the EUR account, 100 USD at the stand-in's rate are more than its 50 EUR.
        ((Spinner) invest.findViewById(R.id.category_spinner)).setSelection(1);
        // Switching to the account at position 1 makes the form request the USD to EUR rate.
        Hosts.settle();
        assertNotNull(server.lastRequest(BrokerServer.API + "payments/exchange-rates/USD/EUR"));
        assertEquals(app.getString(R.string.amout_due, "USD", 0.9259f, "EUR"), text(form, R.id.hint_text));
        amount.setText("100");
        Hosts.settle();
        // 100 USD converted at that rate exceeds the account's balance, so the form shows the
        // not-enough-funds message.
        assertEquals(app.getString(R.string.T_NOT_ENOUGH_FUNDS_ON_BALANCE), text(form, R.id.subtitle_text));
        assertFalse(invest.findViewById(R.id.save_button).isEnabled());
        // No invest request was sent at any point in the test.
        assertNull(server.lastRequest(BrokerServer.API + "funds/invest"));
    }

    @Test
    public void withdrawingReturnsTheAmountToThePersonalAccount() throws Exception {
        FundEndpoints.Fund growth = FundEndpoints.of(server.state).all.get(0);
        // Sets up a 150 investment in the server state, so My investments has one row.
        FundEndpoints.invest(server.state, client, growth.lk_id, "P-100501-USD", "150", false);
        myInvestments(1).getLayoutManager().findViewByPosition(0).performClick();
        Hosts.settle();
        InvAccountAct account = follow(InvAccountAct.class);
        assertEquals("Steady Growth", text(account.getWindow().getDecorView(), R.id.header_title));
        RecyclerView fields = account.findViewById(R.id.item_list);
        // This screen shows the amount without decimals, "150 USD", unlike the list's "150.00".
        assertEquals("150 USD", text(fields.getLayoutManager().findViewByPosition(3), R.id.data_txt));
        // The tertiary button opens the withdrawal form.
        account.findViewById(R.id.tertiary_button).performClick();
        Hosts.settle();
        WithdrawAct withdraw = follow(WithdrawAct.class);
        View form = withdraw.getWindow().getDecorView();
        // The form's title is the personal account that receives the money.
        assertEquals("P-100501-USD", text(form, R.id.profile_form_title_text));
        ((EditText) withdraw.findViewById(R.id.name_field)).setText("60");
        Hosts.settle();
        assertTrue(withdraw.findViewById(R.id.save_button).isEnabled());
        RecordedRequest sent = submit(withdraw, "funds/withdraw");
        assertEquals(growth.lk_id, sent.form.get("id"));
        assertEquals("P-100501-USD", sent.form.get("account"));
        // 150.00 + 60 = 210.00 in the personal account, and 150 - 60 = 90.00 left in the
        // investment.
        assertEquals("210.00", client.personalAccount("P-100501-USD").balance);
        assertEquals("90.00", FundEndpoints.of(server.state).investment(client.id, growth.lk_id).balance);
        started(PaymentHistoryActivity.class);
    }

    @Test
    public void createdFundAppearsInMyFunds() throws Exception {
        CreateFundAct form = fromMenu(R.id.btn_create_fund, CreateFundAct.class);
        EditText name = form.findViewById(R.id.firstInput);
        EditText declaration = form.findViewById(R.id.secondInput);
        name.setText("Alex Momentum");
        // After setText, the focus-change listener is called with false, as a real focus loss
        // would do; the submit button is checked only after both fields have been through it.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        declaration.setText("Trend following on majors");
        declaration.getOnFocusChangeListener().onFocusChange(declaration, false);
        Hosts.settle();
        assertTrue(form.findViewById(R.id.submitButton).isEnabled());
        form.findViewById(R.id.submitButton).performClick();
        // Creating a fund posts to the funds path itself.
        Hosts.waitFor(() -> server.lastRequest(BrokerServer.API + "funds/") != null);
        Hosts.settle();

        RecordedRequest save = server.lastRequest(BrokerServer.API + "funds/");
        assertEquals("Alex Momentum", save.form.get("fundName"));
        assertEquals("Trend following on majors", save.form.get("fundDeclaration"));
        // The new fund comes third in the server's list, after the two the dashboard shows, and
        // has the client as owner.
        FundEndpoints.Fund fund = FundEndpoints.of(server.state).all.get(2);
        assertEquals(String.valueOf(client.id), fund.owner_lk_id);
        FundCreatedAct created = follow(FundCreatedAct.class);
        assertEquals("Alex Momentum", text(created.getWindow().getDecorView(), R.id.title));

        // button1 on the created screen leads to My funds, which lists the new fund as its only
        // one.
        created.findViewById(R.id.button1).performClick();
        MyFundsAct myFunds = follow(MyFundsAct.class);
        RecyclerView funds = myFunds.findViewById(R.id.fundsRecycler);
        assertEquals(1, funds.getAdapter().getItemCount());
        assertEquals("Alex Momentum", text(funds.getLayoutManager().findViewByPosition(0), R.id.crossPairText));
    }

    @Test
    public void emptyFundNameIsRefused() throws Exception {
        CreateFundAct form = fromMenu(R.id.btn_create_fund, CreateFundAct.class);
        EditText name = form.findViewById(R.id.firstInput);
        EditText declaration = form.findViewById(R.id.secondInput);
        declaration.setText("Trend following on majors");
        declaration.getOnFocusChangeListener().onFocusChange(declaration, false);
        // A name made only of spaces is rejected: the error shows on firstLabel, submit stays
        // disabled and nothing is sent.
        name.setText("   ");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        Hosts.settle();
        assertEquals(app.getString(R.string.entered_data_is_incorrect), text(form.getWindow().getDecorView(), R.id.firstLabel));
        assertFalse(form.findViewById(R.id.submitButton).isEnabled());
        assertNull(server.lastRequest(BrokerServer.API + "funds/"));
    }
}
