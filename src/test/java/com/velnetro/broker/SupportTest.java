/*
 * Drives the support screens under Robolectric against the local broker server held in `server`,
 * with a login before each test. Each test builds or follows an activity and lets background work
 * finish with Hosts.settle or Hosts.waitFor. It then clicks views and checks both the visible
 * texts, gathered by texts, and what the server recorded in its requests or stored in
 * server.state. The ticket tests open the form through ticketForm, which loads the support
 * departments and types into BrokerDataCache first so the form's spinners have entries to choose
 * from.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.CustomerSupportAct;
import com.velnetro.broker.ui.activities.ManageTicketsActivity;
import com.velnetro.broker.ui.activities.TicketDetailActivity;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.BrokerDataCache;
import stubs.server.BrokerServer;
import stubs.server.RecordedRequest;
import stubs.server.Reply;
import stubs.server.SupportEndpoints;

/** Support: the support screen's contacts, tickets (create, list, read, reply), the download center. */
@RunWith(AppRunner.class)
public class SupportTest extends ServerTest {

    /**
     * Runs before every test so each screen calls the API as a logged-in client; the bearer header
     * checked in the messenger test comes from this login.
     */
    @Before
    public void logIn() throws Exception {
        Session.login(app, server);
    }

    /**
     * Collects the text of every visible TextView in a view tree, depth first in child order, so a
     * whole screen region can be compared as a list. A view that is not VISIBLE is skipped
     * together with its whole subtree. EditText and Button count as well, since they extend
     * TextView. Example: a container holding a visible label "A" and a gone child whose label is
     * "B" yields [A].
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Runs the support activity through create, start and resume, then settles so the screen's
     * network loads have rendered before the caller reads any view.
     */
    private CustomerSupportAct supportScreen() throws Exception {
        CustomerSupportAct screen = Robolectric.buildActivity(CustomerSupportAct.class).setup().get();
        Hosts.settle();
        return screen;
    }

    /** The support departments and types, as the app's start caches them. */
    private void supportReferences() throws InterruptedException {
        // Starts the cache's support load with a callback that ignores its status, then blocks
        // until both departments and types are present; waiting on only one flag could let a
        // caller see the other list still empty.
        BrokerDataCache cache = BrokerDataCache.getInstance();
        cache.loadSupportData(app, null, status -> { });
        Hosts.waitFor(() -> cache.hasSupportDepartments() && cache.hasSupportTypes());
    }

    @Test
    public void supportScreenListsTheStandInsMessengers() throws Exception {
        // Exactly two messenger labels are expected, in this order, inside the messenger
        // container.
        CustomerSupportAct screen = supportScreen();
        List<String> shown = texts(screen.findViewById(R.id.llMessengersContainer));
        assertEquals(List.of("WhatsApp", "Telegram"), shown);
        List<String> mails = texts(screen.findViewById(R.id.llEmailContainer));
        assertTrue(mails.toString(), mails.contains("support@velnetro.example"));
        // The messenger list request must carry a bearer token taken from the login done in logIn.
        RecordedRequest request = server.lastRequest(BrokerServer.API + "support/messengers");
        assertTrue(request.header("Authorization").startsWith("Bearer "));

        // Registers a package under that name with the shadow PackageManager before the click, so
        // the click handler finds it installed; the click goes to the container's second child,
        // and the started intent must carry the messenger link.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        ((ViewGroup) screen.findViewById(R.id.llMessengersContainer)).getChildAt(1).performClick();
        assertEquals("https://wa.me/447700900999", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void everySupportAddressIsShownAgainWhenThePhoneIsTurned() throws Exception {
        // Adds a second e-mail entry to the server state before the screen loads its contacts.
        server.state.support.emails.add(Reply.obj("id", 22, "sort", 20, "title", "Partners", "link", "partners@velnetro.example"));
        ActivityController<CustomerSupportAct> screen = Robolectric.buildActivity(CustomerSupportAct.class).setup();
        Hosts.settle();
        // Recreating the activity plays the part of a rotation; after the second settle both
        // addresses must still be listed, not only the one the screen first showed.
        screen.recreate();
        Hosts.settle();
        List<String> mails = texts(screen.get().findViewById(R.id.llEmailContainer));
        assertTrue(mails.toString(), mails.containsAll(List.of("support@velnetro.example", "partners@velnetro.example")));
    }

    /** The ticket form as the support screen opens it, with account 2101, the second department and the message. */
    private CreateTicketActivity ticketForm(String message) throws Exception {
        // The references must be cached before the form opens, because the form is reached by
        // clicking the create-ticket link and following the activity that the click starts.
        supportReferences();
        supportScreen().findViewById(R.id.tvCreateTicket).performClick();
        CreateTicketActivity form = follow(CreateTicketActivity.class);
        Spinner accounts = form.findViewById(R.id.account_list);
        // Scans every spinner entry for the AccountModel numbered 2101; if several match the last
        // one wins, and if none match the selection is left unchanged.
        for (int i = 0; i < accounts.getCount(); i++) {
            Object item = accounts.getItemAtPosition(i);
            if (item instanceof AccountModel && ((AccountModel) item).getNumber() == 2101) accounts.setSelection(i);
        }
        ((Spinner) form.findViewById(R.id.spinner_department)).setSelection(1);
        Hosts.settle();
        ((EditText) form.findViewById(R.id.message)).setText(message);
        return form;
    }

    @Test
    public void ticketCreatedWithAnAttachmentOpensItsDetail() throws Exception {
        CreateTicketActivity form = ticketForm("Please check my deposit");
        // The file is written to the app's own cache directory and given a png mapping, so the
        // form can resolve its type from the extension; the permissions are granted up front so
        // the picker is not held back by a permission prompt.
        File file = new File(app.getCacheDir(), "receipt.png");
        Files.write(file.toPath(), "receipt-bytes".getBytes(StandardCharsets.UTF_8));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        assertEquals(View.VISIBLE, form.findViewById(R.id.attachment_layout).getVisibility());
        // The attachment icon opens a dialog list, and its "Add file" entry starts an activity for
        // result; receiveResult then hands the form that same request back with the file's Uri, as
        // a picker would.
        form.findViewById(R.id.attachment_icon).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_items)).clickFirstItemContainingText("Add file");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The chosen file's name must appear in the attachment area before the form is submitted.
        assertTrue(texts(form.findViewById(R.id.file_btn_layout)).contains("receipt.png"));
        form.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();

        // The server stores the new ticket with account 2101 and the chosen department; its first
        // post holds the typed message and the attachment, with the exact bytes written above.
        SupportEndpoints.Ticket ticket = server.state.support.tickets.get(0);
        assertEquals("2101", ticket.account);
        assertEquals(server.state.supportDepartments.get(1).id, ticket.departmentid);
        SupportEndpoints.Post post = ticket.post.get(0);
        assertEquals("Please check my deposit", post.contents);
        assertEquals("receipt.png", post.attachment.filename);
        assertEquals("receipt-bytes", new String(post.attachment.content, StandardCharsets.UTF_8));

        // After creation the form starts the detail screen, whose ticket number must equal the
        // server's displayid and whose posts show both the message and the file name.
        TicketDetailActivity detail = follow(TicketDetailActivity.class);
        assertEquals(ticket.displayid, ((TextView) detail.findViewById(R.id.ticket_view_disp_num)).getText().toString());
        List<String> posts = texts(detail.findViewById(R.id.postsRecycler));
        assertTrue(posts.toString(), posts.contains("Please check my deposit") && posts.contains("receipt.png"));
    }

    @Test
    public void ticketsAreListedAndTheDetailSendsAReply() throws Exception {
        // Seeds one ticket on the server for account 2101, with department and type index 1 and a
        // PDF attachment, before the list is opened.
        SupportEndpoints.Ticket ticket = server.state.support.addTicket(server.state, server.state.client, "en",
                server.state.supportDepartments.get(1), server.state.supportTypes.get(1), "2101",
                "Where is my withdrawal?", "statement.pdf", "application/pdf", "statement-bytes".getBytes(StandardCharsets.UTF_8));
        supportScreen().findViewById(R.id.tvManageTickets).performClick();
        ManageTicketsActivity list = follow(ManageTicketsActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_manage_tickets);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).containsAll(List.of("Ticket # " + ticket.id, "Complaint")));
        // The list must ask for page 1 on its first load.
        assertEquals("1", server.lastRequest(BrokerServer.API + "support/tickets").query("page"));

        rows.getChildAt(0).findViewById(R.id.detailButton).performClick();
        TicketDetailActivity detail = follow(TicketDetailActivity.class);
        RecyclerView posts = detail.findViewById(R.id.postsRecycler);
        assertTrue(texts(posts).contains("Where is my withdrawal?"));

        ((EditText) detail.findViewById(R.id.reply_input)).setText("Any news?");
        detail.findViewById(R.id.send_button).performClick();
        Hosts.settle();
        // The reply is stored as post 0, which puts the seeded post at index 1; the file request
        // below therefore uses the attachment id of post 1. The adapter then holds two posts.
        assertEquals("Any news?", ticket.post.get(0).contents);
        assertEquals(2, posts.getAdapter().getItemCount());
        assertTrue(texts(posts).toString(), texts(posts).contains("Any news?"));

        // Opening the attachment downloads it in the background, so the test waits until an
        // activity has been started; it must be a VIEW intent, and the server must have served
        // that attachment's file path.
        posts.getChildAt(0).findViewById(R.id.attachmentView).performClick();
        Hosts.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(server.lastRequest(BrokerServer.API + "support/tickets/" + ticket.id + "/files/"
                + ticket.post.get(1).attachment.id));
    }

    @Test
    public void ticketFormRefusesAnEmptyMessageAndNoAccount() throws Exception {
        supportReferences();
        // The form is opened directly, with no account and no message chosen, so submitting must
        // show both error views and send no ticket request.
        Intent intent = new Intent(app, CreateTicketActivity.class);
        CreateTicketActivity form = Robolectric.buildActivity(CreateTicketActivity.class, intent).setup().get();
        Hosts.settle();
        form.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.message_error).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.account_error).getVisibility());
        assertNull(server.lastRequest(BrokerServer.API + "support/tickets"));
    }

    @Test
    public void ticketRefusedByTheServerKeepsTheTypedMessageAndAccount() throws Exception {
        CreateTicketActivity form = ticketForm("Please check my deposit");
        Spinner accounts = form.findViewById(R.id.account_list);
        // The selected position is kept so the test can check that a refused submission leaves the
        // account choice as it was.
        int chosen = accounts.getSelectedItemPosition();
        // the chosen department was withdrawn on the server after the form was loaded
        server.state.supportDepartments.remove(1);
        form.findViewById(R.id.btn_submit).performClick();
        Hosts.settle();

        // The server refuses the ticket because its department is gone, so no ticket is stored
        // while the typed message and the chosen account stay in the form.
        assertTrue(server.state.support.tickets.isEmpty());
        assertEquals("Please check my deposit", ((EditText) form.findViewById(R.id.message)).getText().toString());
        assertEquals(chosen, accounts.getSelectedItemPosition());
    }

    @Test
    public void downloadCenterListsThePlatforms() throws Exception {
        DownloadCenterActivity screen = Robolectric.buildActivity(DownloadCenterActivity.class).setup().get();
        Hosts.settle();
        RecyclerView rows = screen.findViewById(R.id.download_center_rv);
        // One row is expected for each download entry the server holds; the first row shows the
        // platform, the kind, the system and the button label.
        assertEquals(server.state.support.downloads.size(), rows.getAdapter().getItemCount());
        List<String> shown = texts(rows.getChildAt(0));
        assertTrue(shown.toString(), shown.containsAll(List.of("MetaTrader 4", "Terminal", "Windows", "Download")));
        // The second row's button must open its link in a VIEW intent, and the list must have been
        // loaded from the download endpoint.
        rows.getChildAt(1).findViewById(R.id.btn_go_to).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.example/mt4", link.getDataString());
        assertNotNull(server.lastRequest(BrokerServer.API + "support/download"));
    }

    @Test
    public void agreementIsDownloadedFromTheStandInAndOffered() throws Exception {
        // The write permission is granted before the click so the download goes straight to the
        // DownloadManager.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        screen.findViewById(R.id.download).performClick();
        // The download runs in the background; the test waits until the latest dialog exists and
        // contains the ok button.
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager keeps the enqueued requests, so querying it returns the
        // address the app asked for.
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        Uri document = Uri.parse(enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals(server.url() + "/files/documents/client_agreement_en.pdf", document.toString());
        // Android's download service fetches the enqueued address (Robolectric's DownloadManager only records it)
        try (InputStream in = new URL(document.toString()).openStream()) {
            assertEquals(server.state.support.agreement, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Pressing ok in the dialog must open the same document Uri with a VIEW intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(document, open.getData());
    }
}
