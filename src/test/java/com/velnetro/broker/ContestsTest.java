/*
 * Drives the contests screen against the server's contest state and checks both sides: the
 * requests the app sends and the participant list the server keeps. Each test logs in first, which
 * fixes the client and the first contest that the assertions compare with. It then opens the
 * screen, expands the first contest row and registers an account through the row's third button.
 * The helpers build on one another: expandedRow needs the list that open loaded, and pickAccount
 * starts from a row that expandedRow laid out.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.ui.contests.ContestsAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;
import stubs.server.ContestEndpoints;

/** The Gold Whale contest (ContestsAct, opened from the main screen's contests entry) against the stand-in. */
@RunWith(AppRunner.class)
public class ContestsTest extends ServerTest {
    /**
     * Set by logIn before each test; the participant lookups on the contest are made for this
     * client.
     */
    private BrokerState.Client client;
    private ContestEndpoints.Contest contest;

    @Before
    public void logIn() throws Exception {
        client = Session.login(app, server);
        // The first contest in the server's list is the one the screen's first row must show, as
        // the id check on statText3 expects.
        contest = server.state.contests.get(0);
    }

    /** ContestsAct as the contests entry opens it, on the Gold Whale contests. */
    private ContestsAct open() throws InterruptedException {
        ContestsAct activity = Robolectric.buildActivity(ContestsAct.class, new Intent(app, ContestsAct.class)).setup().get();
        // Lets the contests request finish and its callbacks post the list before the caller looks
        // for rows.
        Hosts.settle();
        return activity;
    }

    /** The contest's row, expanded to show what the client can do with it. */
    private static View expandedRow(ContestsAct activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // The list gets a fixed 1000 by 4000 box to measure and lay out in; without it
        // findViewByPosition(0) has no laid-out row to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The click expands the row and reveals its buttons; after a registration the row is
        // fetched and expanded again, so the newly bound state is read.
        row.performClick();
        return row;
    }

    /** Opens the registration from the contest's row and picks the account at the position. */
    private void pickAccount(ContestsAct activity, int position) throws InterruptedException {
        expandedRow(activity, R.id.recyclerView).findViewById(R.id.thirdButton).performClick();
        Hosts.settle();
        Spinner spinner = activity.findViewById(R.id.category_spinner);
        // The listener is called by hand instead of through setSelection, which does not fire it
        // when the position is already selected; position 0 leads to the check for account 2101
        // and position 1 to the check for 2102.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        Hosts.settle();
    }

    @Test
    public void registerAnEligibleAccountAndSeeItInTheRating() throws Exception {
        ContestsAct activity = open();
        assertNotNull(server.lastRequest(BrokerServer.API + "contests/whale"));
        View row = expandedRow(activity, R.id.recyclerView);
        assertEquals(String.valueOf(contest.id), text(row, R.id.statText3));
        assertEquals(View.VISIBLE, row.findViewById(R.id.thirdButton).getVisibility());

        pickAccount(activity, 0);
        // Picking an account sends an eligibility check for that account number before any join.
        assertNotNull(server.lastRequest(BrokerServer.API + "contests/whale/accounts/2101/check"));
        ((CheckBox) activity.findViewById(R.id.remember_check_box)).setChecked(true);
        Hosts.settle();
        // The join is posted with the picked account, and the server adds the client as a
        // participant with it.
        activity.findViewById(R.id.card_form_button).performClick();
        Hosts.settle();
        assertEquals("2101", server.lastRequest(BrokerServer.API + "contests/whale/" + contest.id + "/join").form.get("account"));
        assertEquals(2101, contest.participant(client).account);

        // The row is taken from the list again because the list rebinds after joining; it now
        // reads registered and hides the register button.
        row = expandedRow(activity, R.id.recyclerView);
        assertEquals(app.getString(R.string.registered), text(row, R.id.statText5));
        assertEquals(View.GONE, row.findViewById(R.id.thirdButton).getVisibility());
        row.findViewById(R.id.firstButton).performClick();
        Hosts.settle();
        RecyclerView rating = activity.findViewById(R.id.recycler);
        rating.measure(0, 0);
        rating.layout(0, 0, 1000, 4000);
        // The rating has one row per participant, the new one included.
        assertEquals(contest.participants.size(), rating.getAdapter().getItemCount());
        // a return of 0 % ranks the new participant third, above the one who lost
        View third = rating.getLayoutManager().findViewByPosition(2);
        assertEquals("2101", text(third, R.id.label3));
        assertEquals("3", text(third, R.id.label2));
    }

    @Test
    public void anIneligibleAccountAndASecondRegistrationAreRefused() throws Exception {
        ContestsAct activity = open();
        // Position 1 is account 2102, which the server's check turns down.
        pickAccount(activity, 1);
        assertNotNull(server.lastRequest(BrokerServer.API + "contests/whale/accounts/2102/check"));
        assertEquals(app.getString(R.string.no_good_accounts_selected), text(activity.findViewById(R.id.fragmentHost), R.id.title_text));
        ((CheckBox) activity.findViewById(R.id.remember_check_box)).setChecked(true);
        Hosts.settle();
        // With the checkbox ticked the button still stays disabled, so it is the failed check that
        // keeps the form closed.
        assertFalse(activity.findViewById(R.id.card_form_button).isEnabled());
        assertNull(contest.participant(client));

        // once the client takes part (registered earlier), the contest offers no second registration
        contest.participants.add(new ContestEndpoints.Participant(client.id, 2101, "Classic", 1250, 0, 0, "2026-12-01"));
        // The participant was added straight to the server state, and a new screen is opened so
        // that it loads the updated list.
        View row = expandedRow(open(), R.id.recyclerView);
        assertEquals(View.GONE, row.findViewById(R.id.thirdButton).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.secondButton).getVisibility());
        // No join request was sent in the whole test.
        assertNull(server.lastRequest(BrokerServer.API + "contests/whale/" + contest.id + "/join"));
    }
}
