/*
 * Tests the bonus screens by running the app under Robolectric against a stub server. The stub's
 * BonusEndpoints book holds the client's bonuses and trading credits. Most tests reach a screen
 * through fromMenu, which checks that the bonus menu started the expected activity and then builds
 * that activity from the same intent. The tests then check the query parameters sent, the records
 * in the book and the texts shown. Several tests change the book after a list is shown, so the
 * server refuses what the screen still offers.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.NoDepositBonusActivity2;
import com.velnetro.broker.ui.activities.PromoCouponsActivity;
import com.velnetro.broker.ui.activities.TradingCreditsActivity;
import com.velnetro.broker.ui.activities.TurnoverBonusActivity;
import com.velnetro.broker.ui.activities.WelcomeBonusActivity;
import com.velnetro.broker.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.BrokerDataCache;
import app.fragments.BonusMenuFragment;
import app.fragments.TicketPromptFragment;
import stubs.server.BonusEndpoints;
import stubs.server.BrokerServer;
import stubs.server.BrokerState;

/** Bonuses from the bonus menu: no-deposit bonus, welcome bonus, turnover bonus, trading credits, promo coupons. */
@RunWith(AppRunner.class)
public class BonusTest extends ServerTest {
    private BrokerState.Client client;
    /**
     * The stub's bonus and credit records for the client. The tests edit them to change what the
     * server answers.
     */
    private BonusEndpoints.Book book;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
        // Binds the book to this server state and client before any screen asks for bonuses.
        book = BonusEndpoints.of(server.state, client);
        BrokerDataCache.getInstance().clearSymbols();
    }

    /** The main screen shows the bonus menu; a click on the button gives the screen the menu starts. */
    private <T extends Activity> T fromMenu(int button, Class<T> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.settle();
        // The bonus menu is shown directly on the main screen, and its buttons are then clicked
        // there.
        main.showFragment(new BonusMenuFragment());
        Hosts.settle();
        main.findViewById(button).performClick();
        // The menu only starts an intent. The test checks its class, then builds the activity from
        // it so that any extras carry over.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        Hosts.settle();
        return screen;
    }

    private static View row(Activity a, int list, int position) {
        // findViewByPosition only finds rows that are laid out; the tests ask only for the first
        // rows.
        return ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    private static boolean shows(View v, String text) {
        // Unlike an exact match, this is a substring test, and it stops at the first view that
        // holds the text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private NoDepositBonusActivity2 openNoDeposit() throws Exception {
        // Adds the 0.00 USD Cent account 2103, which is the account that can take the bonus.
        client.accounts.add(new BrokerState.TradingAccount(2103, 783, "Cent", "mt4", "USD", 500, "0.00"));
        UserModel user = PreferenceHelper.getSavedUser(app);
        // The saved user gets the server's verification status and the bonus flag before the
        // screen is built, since the screen is opened after the user is saved.
        user.setVerificationStatus(client.verificationStatus);
        user.setNoDepositBonusEnable(true);
        PreferenceHelper.saveUser(app, user);
        return fromMenu(R.id.btn_no_deposit_funds, NoDepositBonusActivity2.class);
    }

    @Test
    public void noDepositBonusIsAppliedToAnEligibleAccount() throws Exception {
        NoDepositBonusActivity2 screen = openNoDeposit();
        // Opening the screen asks for the campaign, for bonuses of types 20001 and 20004, and for
        // the verification status.
        assertNotNull(server.lastRequest(BrokerServer.API + "bonuses/ndb2024/"));
        assertEquals("20001,20004", server.lastRequest(BrokerServer.API + "bonuses/").query("type"));
        assertNotNull(server.lastRequest(BrokerServer.API + "profile/verification/"));
        assertEquals(app.getString(R.string.no_deposit_bonus_verification_complete), text(screen.getWindow().getDecorView(), R.id.verification_status_text));

        ((Spinner) screen.findViewById(R.id.noDepositAccountSpinner)).setSelection(2);
        Hosts.settle();
        screen.findViewById(R.id.no_deposit_bonus_terms_agree).performClick();
        screen.findViewById(R.id.applyButton).performClick();
        Hosts.settle();

        // The result is shown as a TicketPromptFragment in content_frame, with its message
        // formatted with 2103.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TicketPromptFragment);
        assertEquals(String.format(app.getString(R.string.deposit_label_result_positive), 2103), text(screen.getWindow().getDecorView(), R.id.tvMainInfo1));
        assertTrue(server.requests.stream().anyMatch(r -> r.method.equals("POST") && r.path.startsWith(BrokerServer.API + "bonuses/ndb2024/2103/apply/")));
        // The bonus the apply request recorded is the last one in the book.
        BonusEndpoints.Bonus bonus = book.bonuses.get(book.bonuses.size() - 1);
        assertEquals(BonusEndpoints.NDB2024, bonus.bonus_type);
        assertEquals(2103, bonus.account_id);
        // The bonus amount is credited to account 2103.
        assertEquals(BonusEndpoints.NDB_AMOUNT_USD, client.account(2103).credit);
    }

    @Test
    public void noDepositBonusMistakes() throws Exception {
        // An account whose type does not take the bonus: the form says so and asks the server nothing.
        NoDepositBonusActivity2 screen = openNoDeposit();
        ((Spinner) screen.findViewById(R.id.noDepositAccountSpinner)).setSelection(0);
        Hosts.settle();
        assertEquals(app.getString(R.string.account_required), text(screen.getWindow().getDecorView(), R.id.account_type_error));
        screen.findViewById(R.id.no_deposit_bonus_terms_agree).performClick();
        screen.findViewById(R.id.applyButton).performClick();
        Hosts.settle();
        // No eligibility check was sent, because the form itself rejected account 2101.
        for (stubs.server.RecordedRequest r : server.requests) assertFalse(r.path, r.path.contains("/check/"));

        // An eligible account the server refuses (its profile is no longer verified): the failed result.
        client.verificationStatus = "pending";
        ((Spinner) screen.findViewById(R.id.noDepositAccountSpinner)).setSelection(2);
        Hosts.settle();
        screen.findViewById(R.id.applyButton).performClick();
        Hosts.settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TicketPromptFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stage2layout).getVisibility());
        for (stubs.server.RecordedRequest r : server.requests) assertFalse(r.path, r.path.contains("/apply/"));
        assertEquals(2, book.bonuses.size());
    }

    @Test
    public void welcomeBonusesAreListedAndOneIsCancelled() throws Exception {
        WelcomeBonusActivity screen = fromMenu(R.id.btn_welcome_bonus, WelcomeBonusActivity.class);
        // Welcome bonuses are requested sorted by date_charge; the first row is an active 250.00
        // USD bonus and the second a completed one.
        assertEquals("welcome bonuses", "date_charge", server.lastRequest(BrokerServer.API + "bonuses/welcome/").query("sort"));
        View first = row(screen, R.id.rv_welcome_bonus, 0);
        assertEquals("250.00 USD", text(first, R.id.tv_header_amount));
        assertEquals(app.getString(R.string.active), text(first, R.id.tv_header_status));
        assertEquals(app.getString(R.string.completed), text(row(screen, R.id.rv_welcome_bonus, 1), R.id.tv_header_status));

        // The cancel button and its confirm button sit in the same row.
        first.findViewById(R.id.btn_cancel_bonus).performClick();
        first.findViewById(R.id.btn_confirm).performClick();
        Hosts.settle();
        // The cancellation is a DELETE of the wb500 bonus of account 2101, and the row changes to
        // cancelled in place.
        assertEquals("DELETE", server.lastRequest(BrokerServer.API + "bonuses/wb500/2101/").method);
        assertEquals(BonusEndpoints.CANCELLED_BY_CLIENT, book.bonuses.get(0).status_id);
        assertEquals(app.getString(R.string.cancelled), text(first, R.id.tv_status));
        assertEquals(app.getString(R.string.cancelled_by_client), text(first, R.id.tv_comment));
    }

    @Test
    public void turnoverBonusesAreListed() throws Exception {
        // Nothing in the bonus menu starts this screen (the old menu did); it is opened as the old menu did.
        TurnoverBonusActivity screen = Robolectric.buildActivity(TurnoverBonusActivity.class,
                new Intent(app, TurnoverBonusActivity.class)).setup().get();
        Hosts.settle();
        // Turnover bonuses are requested sorted by date_right.
        assertEquals("date_right", server.lastRequest(BrokerServer.API + "bonuses/turnover/").query("sort"));
        View first = row(screen, R.id.rv_turnover_bonus, 0);
        assertEquals("6250.00", text(first, R.id.tv_trading_turnover_value));
        assertEquals(app.getString(R.string.in_progress), text(first, R.id.tv_status));
        assertEquals(app.getString(R.string.credited), text(row(screen, R.id.rv_turnover_bonus, 1), R.id.tv_status));

        // The filter lists the cached turnover statuses; it needs no trading credit statuses.
        app.onCreate();
        BrokerDataCache cache = BrokerDataCache.getInstance();
        Hosts.waitFor(() -> cache.hasTurnover() && cache.hasTradingCredit());
        cache.setTradingCredit(null);
        screen.findViewById(R.id.floatingFilterButton).performClick();
        Hosts.settle();
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(filter, app.getString(R.string.account_number)));
        // headers and "All" of accounts, statuses and dates, then each account and each status
        assertEquals(6 + client.accounts.size() + server.state.turnoverStatuses.size(),
                ((RecyclerView) filter.findViewById(R.id.filter_list)).getAdapter().getItemCount());
    }

    @Test
    public void tradingCreditsAreListedAndOneIsCancelled() throws Exception {
        TradingCreditsActivity screen = fromMenu(R.id.btn_trading_credits, TradingCreditsActivity.class);
        // Trading credits are requested sorted by charged. The first row is the book's first
        // credit.
        assertEquals("charged", server.lastRequest(BrokerServer.API + "credits/").query("sort"));
        View first = row(screen, R.id.rv_trading_credits, 0);
        BonusEndpoints.Credit credit = book.credits.get(0);
        assertEquals(String.format(app.getString(R.string.credit_id), credit.id), text(first, R.id.tv_header_bonus_id));
        assertEquals("500.00 USD", text(first, R.id.tv_header_amount));
        // The second credit's row hides its cancel button.
        assertEquals(View.GONE, row(screen, R.id.rv_trading_credits, 1).findViewById(R.id.btn_cancel_credit).getVisibility());

        first.findViewById(R.id.btn_cancel_credit).performClick();
        first.findViewById(R.id.btn_confirm).performClick();
        Hosts.settle();
        // Unlike the welcome bonus path, the credit path has no trailing slash.
        assertEquals("DELETE", server.lastRequest(BrokerServer.API + "credits/" + credit.id).method);
        assertEquals(BonusEndpoints.CREDIT_CANCELLED_BY_CLIENT, credit.status);
        assertEquals(app.getString(R.string.cancelled), text(first, R.id.tv_header_status));
        assertEquals(app.getString(R.string.cancelled_by_client), text(first, R.id.tv_comment));
    }

    @Test
    public void cancellingWhatCannotBeCancelledShowsTheServersRefusal() throws Exception {
        // The welcome bonus was completed on the server after the list was shown.
        WelcomeBonusActivity welcome = fromMenu(R.id.btn_welcome_bonus, WelcomeBonusActivity.class);
        View first = row(welcome, R.id.rv_welcome_bonus, 0);
        // The bonus is completed in the book after the row was drawn, so the screen still offers
        // to cancel it. The server's message is shown and the row stays active.
        book.bonuses.get(0).status_id = BonusEndpoints.COMPLETED;
        first.findViewById(R.id.btn_cancel_bonus).performClick();
        first.findViewById(R.id.btn_confirm).performClick();
        View decor = welcome.getWindow().getDecorView();
        Hosts.waitFor(() -> shows(decor, "The account has no active welcome bonus to cancel"));
        assertTrue(shows(decor, "The account has no active welcome bonus to cancel"));
        assertEquals(app.getString(R.string.active), text(first, R.id.tv_status));

        // The trading credit was repaid on the server after the list was shown.
        TradingCreditsActivity credits = Robolectric.buildActivity(TradingCreditsActivity.class,
                new Intent(app, TradingCreditsActivity.class)).setup().get();
        Hosts.settle();
        View row = row(credits, R.id.rv_trading_credits, 0);
        // The credit is marked refused after the list was shown. After the refusal a dialog is on
        // screen and the row's confirmation block stays visible.
        book.credits.get(0).status = BonusEndpoints.CREDIT_REFUSED;
        row.findViewById(R.id.btn_cancel_credit).performClick();
        row.findViewById(R.id.btn_confirm).performClick();
        Hosts.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_cancel_tc_confirmation).getVisibility());
    }

    @Test
    public void promoCouponsShowThatThereAreNone() throws Exception {
        PromoCouponsActivity screen = fromMenu(R.id.btn_promo_coupons, PromoCouponsActivity.class);
        assertEquals(app.getString(R.string.promo_coupons), text(screen.getWindow().getDecorView(), R.id.title));
        // With no coupons the empty-list text is shown, and it reads no_promo_coupons.
        assertTrue(screen.findViewById(R.id.tv_empty_list).isShown());
        assertEquals(app.getString(R.string.no_promo_coupons), text(screen.getWindow().getDecorView(), R.id.tv_empty_list));
    }
}
