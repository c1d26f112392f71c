/*
 * Drives each partnership screen of PartnershipAct under Robolectric against the test broker
 * server, checking what the screens show and which requests they send. Every test logs in first,
 * opens the activity on one start destination, settles, and then compares the views with the
 * server's state and with the requests it recorded. open builds and starts the activity for a
 * destination. laidOut forces a layout so RecyclerView rows exist before they are read. filter
 * fills in and applies the referral filter sheet.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.ui.partnership.PartnershipAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.server.BrokerServer;
import stubs.server.BrokerState;
import stubs.server.PartnerEndpoints;
import stubs.server.RecordedRequest;

/** Partnership (PartnershipAct, opened from the main screen with its start destination) against the stand-in. */
@RunWith(AppRunner.class)
public class PartnershipTest extends ServerTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each screen opens with a session the same server can check.
        Session.login(app, server);
    }

    /** PartnershipAct as the main screen's partnership entries open it. */
    private PartnershipAct open(String startDestination) throws InterruptedException {
        // The start_dest extra names the screen the activity starts on, e.g. fr_promo_tools or
        // fr_your_ref.
        Intent intent = new Intent(app, PartnershipAct.class).putExtra("start_dest", startDestination);
        // setup() takes the activity through create, start and resume, so its first screen is
        // attached before it is read.
        PartnershipAct activity = Robolectric.buildActivity(PartnershipAct.class, intent).setup().get();
        // Settling here lets the screen's first loads land before a test reads views or recorded
        // requests.
        Hosts.settle();
        return activity;
    }

    @Test
    public void promoToolsListTheBannersAndDownloadOne() throws Exception {
        PartnershipAct activity = open("fr_promo_tools");
        // tier, referral code and domains: the user of the stand-in's log-in answer (Session), as the app saved it
        BrokerState.Client client = server.state.client;
        // The fragment's views sit under the navigation host, so lookups start from that
        // container.
        View tools = activity.findViewById(R.id.nav_host_container);
        assertEquals(client.profile.partnerLevel, text(tools, R.id.promo_tier_title));
        assertEquals(client.referralCode, text(tools.findViewById(R.id.promo_second_row), R.id.copy_row_value));
        View domains = tools.findViewById(R.id.promo_pair_row);
        assertEquals("https://" + client.publicDomain, text(domains.findViewById(R.id.pair_row_left), R.id.copy_row_value));
        assertEquals("https://" + client.privateDomain, text(domains.findViewById(R.id.pair_row_right), R.id.copy_row_value));
        RecyclerView list = activity.findViewById(R.id.promo_banner_list);
        PartnerEndpoints.Partnership partnership = server.state.partnership;
        // The banner list must have been fetched from the banners endpoint, not filled from cached
        // data.
        assertNotNull(server.lastRequest(BrokerServer.API + "partners/banners"));
        // One adapter item per banner the server holds.
        assertEquals(partnership.banners.size(), list.getAdapter().getItemCount());
        // Rows exist only after a layout pass, so the list is laid out before position 0 is read.
        View first = laidOut(list).getLayoutManager().findViewByPosition(0);
        PartnerEndpoints.Banner banner = partnership.banners.get(0);
        assertEquals(banner.name, text(first.findViewById(R.id.footer), R.id.pairTitleText));
        // The row's play button starts the download of that banner.
        first.findViewById(R.id.playButton).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The queued download points at the server URL plus /files/banners/<id>.zip, so a banner
        // with id 3 gives …/files/banners/3.zip.
        assertEquals(server.url() + "/files/banners/" + banner.id + ".zip",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /**
     * Without a measure and layout pass the layout manager has no child views, and
     * findViewByPosition returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED with size 0, which lets the list size itself.
        list.measure(0, 0);
        // A 1000 by 4000 box is tall enough that the rows under test get laid out.
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void referralsPageAndFilter() throws Exception {
        PartnershipAct activity = open("fr_your_ref");
        RecyclerView list = activity.findViewById(R.id.referrals_list);
        // The first referrals request asks for pages of 15.
        assertEquals("15", server.lastRequest(BrokerServer.API + "partners/referrals").query("page-size"));
        assertEquals("700052", text(laidOut(list).getLayoutManager().findViewByPosition(0), R.id.fifthText));
        int loaded = list.getAdapter().getItemCount();
        // A full first page that is still short of the server's total proves there is a further
        // page to load.
        assertTrue(loaded >= 15 && loaded < server.state.partnership.referrals.size());
        // Scrolling to the last loaded row and laying out again is what makes the list ask for the
        // next page. The settle lets that page arrive.
        list.scrollToPosition(loaded - 1);
        laidOut(list);
        Hosts.settle();
        assertTrue(list.getAdapter().getItemCount() > loaded);
        // The follow-up request must be page 2 with the same page size of 15.
        assertNotNull(server.requests(BrokerServer.API + "partners/referrals").stream()
                .filter(r -> "2".equals(r.query("page")) && "15".equals(r.query("page-size"))).findFirst().orElse(null));

        // Filters by an e-mail prefix only, leaving the account field empty.
        filter(activity, "referral07@", "");
        RecordedRequest request = server.lastRequest(BrokerServer.API + "partners/referrals");
        assertEquals("referral07@", request.query("email"));
        // Only one referral matches the prefix, so the list shrinks to one row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = laidOut(list).getLayoutManager().findViewByPosition(0);
        assertEquals("700007", text(row, R.id.fifthText));
        // The seventh column shows the register value of the referral whose e-mail starts with the
        // prefix.
        assertEquals(server.state.partnership.referrals.stream().filter(r -> r.email.startsWith("referral07@")).findFirst().get().register,
                text(row, R.id.seventhText));
    }

    /** Opens the filter sheet from the referrals screen, types the e-mail and the account and applies them. */
    private void filter(PartnershipAct activity, String email, String account) throws InterruptedException {
        // The filter button opens a dialog sheet. Settling first makes getLatestDialog return that
        // sheet.
        activity.findViewById(R.id.referrals_filter_button).performClick();
        Hosts.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.second_input)).setText(email);
        ((EditText) sheet.findViewById(R.id.first_input)).setText(account);
        // Applying the sheet sends a new referrals request with the typed values.
        sheet.findViewById(R.id.edit_form_button).performClick();
        Hosts.settle();
    }

    @Test
    public void statementListsCommissionsAndOpensDetails() throws Exception {
        PartnershipAct activity = open("fr_fin_stat");
        RecyclerView list = laidOut(activity.findViewById(R.id.list_view));
        // Commissions are requested newest first, with order=desc.
        assertEquals("desc", server.lastRequest(BrokerServer.API + "partners/commissions").query("order"));
        assertEquals(server.state.partnership.commissions.size(), list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("9006", text(row, R.id.detailText1));
        assertEquals("240.50", text(row, R.id.labelText));
        // Tapping the row's image expands its detail group.
        row.findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.group).getVisibility());
    }

    @Test
    public void apiAccessShowsItsText() throws Exception {
        PartnershipAct activity = open("fr_api_access");
        // Opening this screen shows the text for a user not allowed API tokens.
        assertEquals(app.getString(R.string.API_TOKEN_API_DISALLOWED), text(activity.findViewById(R.id.nav_host_container), R.id.textView));
    }

    @Test
    public void linkingAPartnerCodeShowsInTheHistory() throws Exception {
        PartnershipAct activity = open("fr_my_partner");
        // Opening the screen loads the link history before anything is linked.
        assertNotNull(server.lastRequest(BrokerServer.API + "partners/bind/history"));
        // The link button brings up the partner code input.
        activity.findViewById(R.id.my_partner_link_button).performClick();
        Hosts.settle();
        ((EditText) activity.findViewById(R.id.link_partner_code)).setText("vp-10423");
        activity.findViewById(R.id.link_partner_submit).performClick();
        Hosts.settle();
        // The code is sent as typed, in lower case. The server stores it upper-cased, as the next
        // assertion shows.
        assertEquals("vp-10423", server.lastRequest(BrokerServer.API + "partners/bind").form.get("code"));
        assertEquals("VP-10423", server.state.partnership.links.get(0).partner_code);
        // After binding, the history list shows the new link as its only row.
        RecyclerView list = laidOut(activity.findViewById(R.id.my_partner_list));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("VP-10423", text(row, R.id.statText4));
        assertEquals(server.state.partnership.links.get(0).request_date, text(row, R.id.statText2));
    }

    @Test
    public void unknownPartnerCodeAndEmptyFilterAreShown() throws Exception {
        PartnershipAct activity = open("fr_my_partner");
        activity.findViewById(R.id.my_partner_link_button).performClick();
        Hosts.settle();
        ((EditText) activity.findViewById(R.id.link_partner_code)).setText("VP-99999");
        activity.findViewById(R.id.link_partner_submit).performClick();
        Hosts.settle();
        // An unknown code shows the does-not-exist status on the screen.
        assertEquals(app.getString(R.string.partner_does_not_exist), text(activity.findViewById(R.id.nav_host_container), R.id.link_partner_status));
        // No bind request is sent at all for the unknown code.
        assertNull(server.lastRequest(BrokerServer.API + "partners/bind"));
        assertTrue(server.state.partnership.links.isEmpty());

        // a filter that matches nothing empties the list (the no-referrals state is for an unfiltered list only)
        PartnershipAct referrals = open("fr_your_ref");
        RecyclerView list = referrals.findViewById(R.id.referrals_list);
        filter(referrals, "nobody@", "");
        assertEquals("nobody@", server.lastRequest(BrokerServer.API + "partners/referrals").query("email"));
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty-state group stays hidden while a filter is applied, even with zero rows.
        assertEquals(View.GONE, referrals.findViewById(R.id.referrals_empty_group).getVisibility());
        // an empty filter brings back every referral
        filter(referrals, "", "");
        // An empty filter sends no email parameter at all, rather than an empty one.
        assertNull(server.lastRequest(BrokerServer.API + "partners/referrals").query("email"));
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
