/*
 * Robolectric tests of the main screen after log-in, covering its drawer, the accounts and profile
 * pages, the funds and bonus menus, the push badge and the manager sheet. Before each test, logIn
 * clears static caches and then logs in through the local server. openMain then builds
 * MainActivity and settles. Each test clicks rows or entries and checks the Intent each click
 * starts, popped from the application shadow. Pushes are delivered by calling FCMService's handler
 * directly with a built RemoteMessage.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.velnetro.broker.data.web.FCMService;
import com.velnetro.broker.ui.RalsaLiaLiveChatActivity;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.ChangeAccountLeverageActivity;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.ChangePasswordActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.NoDepositBonusActivity2;
import com.velnetro.broker.ui.activities.NotificationActivity;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.ui.activities.PromoCouponsActivity;
import com.velnetro.broker.ui.activities.RalsaLia;
import com.velnetro.broker.ui.activities.SettingsActivity;
import com.velnetro.broker.ui.activities.SouvenirsActivity;
import com.velnetro.broker.ui.activities.TradingCreditsActivity;
import com.velnetro.broker.ui.activities.TransitoryAccountActivity;
import com.velnetro.broker.ui.activities.WelcomeBonusActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.ui.activities.accountsreview.AccountsReviewActivity;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;
import com.velnetro.broker.ui.activities.push.PushMessageAct;
import com.velnetro.broker.ui.fragments.support.CustomerSupportFragmentNew;
import com.velnetro.broker.ui.partnership.PartnershipAct;
import com.velnetro.broker.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.BrokerDataCache;
import app.fragments.BonusMenuFragment;
import app.fragments.FragmentInjectable;
import app.fragments.FundsMenuFragment;
import app.ralsalia.RalsaLiaDelegate;
import contests.ContestsFragment;
import fragments.AccountsFragment;
import fragments.ProfileFragment;
import partnership.PartnershipFragment;
import stubs.server.BrokerServer;
import stubs.server.BrokerState;
import stubs.server.RecordedRequest;
import stubs.server.Reply;

/** The main screen after unlock: drawer, accounts and profile pages, funds and bonus menus, header, personal manager. */
@RunWith(AppRunner.class)
public class MainScreenTest extends ServerTest {
    /**
     * The client logged in before each test, whose data the screens are compared against.
     */
    private BrokerState.Client client;

    @Before
    public void logIn() throws Exception {
        // a fresh process: no accounts or manager cached, manager's sheet not yet opened
        reset(BrokerDataCache.class, "instance");
        reset(RalsaLiaDelegate.class, "currentManager");
        RalsaLia.pmenShown = null;
        client = Session.login(app, server);
    }

    /**
     * Reflection reaches private static fields. The null target in set is allowed for statics, and
     * a renamed field throws NoSuchFieldException.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.settle();
        return main;
    }

    /** A push as Firebase hands it to the app's FCMService. */
    private static void receivePush(String id, String... data) {
        // Data arrives as key and value pairs. The loop stops when no value follows, so a trailing
        // key with no value is ignored. For example "title", "Market news", "body", "Gold is up"
        // adds two entries.
        RemoteMessage.Builder message = new RemoteMessage.Builder("broker@fcm.googleapis.com").setMessageId(id);
        for (int i = 0; i + 1 < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // The service is created and its handler called directly, so no messaging connection is
        // involved.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message.build());
    }

    /** The row of a list, laid out as on a phone's screen. */
    static View item(RecyclerView list, int position) {
        // A fixed size of 1080 by 6000 is tall enough to bind the rows these tests ask for. A row
        // that is not bound has no view holder, and its itemView lookup would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pops one intent per call and returns null once none are left, so every click's intent has to
     * be read before the next click.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, View view) {
        // performClick returns true only when a click listener is set; the simple name labels the
        // failure when no intent was started.
        assertTrue(view.performClick());
        Intent intent = next();
        assertNotNull(screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Drawer position 0 is the header, so pages start at position 1; the fragment returned is
     * whatever the click put into content_frame.
     */
    private Fragment page(MainActivity main, int position) throws Exception {
        item(main.findViewById(R.id.navList), position).performClick();
        Hosts.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerOpensEachTarget() throws Exception {
        MainActivity main = openMain();
        RecordedRequest verification = server.lastRequest(BrokerServer.API + "profile/verification/");
        assertNotNull(verification);
        // The header reads "Bearer " followed by the token; substring(7) drops the prefix and
        // leaves a token the server issued.
        assertTrue(server.state.tokens.containsKey(verification.header("Authorization").substring(7)));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AccountsFragment);

        RecyclerView nav = main.findViewById(R.id.navList);
        // Ten drawer items in all: the header plus nine rows.
        assertEquals(10, nav.getAdapter().getItemCount());
        View header = item(nav, 0);
        assertEquals(client.name, ((TextView) header.findViewById(R.id.userNameText)).getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, the verified mark next to
        // the name.
        assertNotNull(((TextView) header.findViewById(R.id.userNameText)).getCompoundDrawables()[2]);

        // Positions 2 to 8 open these pages in order; for example i = 0 clicks position 2 and
        // expects the funds menu.
        Class<?>[] pages = {FundsMenuFragment.class, BonusMenuFragment.class, ContestsFragment.class,
                FragmentInjectable.class, PartnershipFragment.class, CustomerSupportFragmentNew.class, ProfileFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], page(main, i + 2).getClass());
        }
        // Position 1 brings back the accounts page and its title.
        assertEquals(AccountsFragment.class, page(main, 1).getClass());
        assertEquals(app.getString(R.string.Menu_MyAccounts), ((TextView) main.findViewById(R.id.mainTitle)).getText().toString());

        // Position 9 starts the download centre as its own activity instead of swapping the page.
        item(nav, 9).performClick();
        assertEquals(DownloadCenterActivity.class.getName(), next().getComponent().getClassName());
        // The level text in the header opens the partnership screen at its promo tools
        // destination.
        item(nav, 0).findViewById(R.id.levelText).performClick();
        Intent partnership = next();
        assertEquals(PartnershipAct.class.getName(), partnership.getComponent().getClassName());
        assertEquals("fr_promo_tools", partnership.getStringExtra("start_dest"));
    }

    @Test
    public void unverifiedClientGetsNoVerifiedMark() throws Exception {
        // Set before the screen opens, so the verification request answers with this status.
        client.verificationStatus = "waiting";
        MainActivity main = openMain();
        TextView name = item(main.findViewById(R.id.navList), 0).findViewById(R.id.userNameText);
        assertNull(name.getCompoundDrawables()[2]);
        // The default is true, so reading false shows that the app stored false itself.
        assertFalse(PreferenceHelper.getBooleanPref(app, "USER_VERIFICATION_SELFIE", true));
    }

    @Test
    public void accountsPageShowsItsSixEntriesAndOpensTheirScreens() throws Exception {
        MainActivity main = openMain();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // the six entries only: the accounts and their actions are the accounts review's
        ViewGroup entries = (ViewGroup) ((ViewGroup) page).getChildAt(0);
        assertEquals(6, entries.getChildCount());
        assertNull(page.findViewById(R.id.recyclerView));
        assertOpens(AccountsReviewActivity.class, page.findViewById(R.id.rl_accounts_review));
        assertOpens(OpenAccountActivity.class, page.findViewById(R.id.rl_open_trading_account));
        // The demo entry is told apart by its extra, not by its screen class.
        page.findViewById(R.id.rl_open_demo_trading_account).performClick();
        assertTrue(next().getBooleanExtra("is_demo_account", false));
        assertOpens(TransitoryAccountActivity.class, page.findViewById(R.id.rl_transitory_accounts));
        assertOpens(ChangeAccountPasswordActivity.class, page.findViewById(R.id.rl_change_account_password));
        assertOpens(ChangeAccountLeverageActivity.class, page.findViewById(R.id.rl_change_account_leverage));
    }

    @Test
    public void profilePageShowsTheProfileAndOpensItsScreens() throws Exception {
        MainActivity main = openMain();
        // Position 8 is the profile page, which fetches the profile when opened.
        View page = page(main, 8).getView();
        assertNotNull(server.lastRequest(BrokerServer.API + "profile/"));
        assertEquals(client.name, ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(client.email, ((TextView) page.findViewById(R.id.email_text)).getText().toString());
        assertEquals(client.phone, ((TextView) page.findViewById(R.id.phone_field)).getText().toString());
        assertOpens(PersonalDetailsActivity.class, page.findViewById(R.id.rl_personal_details));
        assertOpens(PersonalDetailsVerificationActivity.class, page.findViewById(R.id.rl_personal_verification));
        assertOpens(ChangePasswordActivity.class, page.findViewById(R.id.rl_change_password));
        assertOpens(AgreementActivity.class, page.findViewById(R.id.rl_agreement));
        assertOpens(SettingsActivity.class, page.findViewById(R.id.rl_settings));
        assertOpens(NotificationActivity.class, page.findViewById(R.id.rl_notification));
    }

    @Test
    public void profileFailingOrRefusedAfterTheScreenIsClosedIsDropped() throws Exception {
        String profile = BrokerServer.API + "profile/";
        // Two answers in turn: a body that is not valid JSON, and a 500 error.
        for (Reply answer : List.of(new Reply(200, "application/json", "{".getBytes()), Reply.error(500, "Server error", null))) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            Hosts.settle();
            CountDownLatch closed = new CountDownLatch(1);
            // The handler blocks on the latch, so the server answers only after the test has
            // destroyed the screen.
            server.api("GET", "profile/", r -> { // answered once the screen is closed
                closed.await();
                return answer;
            });
            // The request count before the click, so exactly one new profile request can be
            // checked.
            int asked = server.requests(profile).size();
            item(screen.get().findViewById(R.id.navList), 8).performClick();
            // Waits until the request is at the server and held there.
            Hosts.waitFor(() -> server.requests(profile).size() > asked);
            // The screen goes through pause, stop and destroy before its answer arrives.
            screen.pause().stop().destroy();
            closed.countDown();
            Hosts.settle();
            // Exactly one more request: the late answer leads to no further profile request.
            assertEquals(asked + 1, server.requests(profile).size());
        }
    }

    @Test
    public void fundsAndBonusMenusOpenTheirScreens() throws Exception {
        // the no-deposit bonus and souvenirs entries: the flags of the stand-in's log-in answer (Session)
        MainActivity main = openMain();
        // Position 2 is the funds menu and position 3 the bonus menu; each button must start its
        // screen.
        View funds = page(main, 2).getView();
        assertOpens(DepositFundsActivity.class, funds.findViewById(R.id.btn_deposits));
        assertOpens(WithdrawFundsActivity.class, funds.findViewById(R.id.btn_withdrawals));
        assertOpens(InternalTransferActivity.class, funds.findViewById(R.id.btn_internal_transfers));
        assertOpens(InnerExchangeRatesActivity.class, funds.findViewById(R.id.btn_rates));
        assertOpens(PaymentHistoryActivity.class, funds.findViewById(R.id.btn_payment_history));
        View bonuses = page(main, 3).getView();
        assertOpens(WelcomeBonusActivity.class, bonuses.findViewById(R.id.btn_welcome_bonus));
        assertOpens(TradingCreditsActivity.class, bonuses.findViewById(R.id.btn_trading_credits));
        assertOpens(NoDepositBonusActivity2.class, bonuses.findViewById(R.id.btn_no_deposit_funds));
        assertOpens(PromoCouponsActivity.class, bonuses.findViewById(R.id.btn_promo_coupons));
        assertOpens(SouvenirsActivity.class, bonuses.findViewById(R.id.btn_souvenirs));
    }

    @Test
    public void headerMarkFollowsAStoredPushAndOpensTheInbox() throws Exception {
        MainActivity main = openMain();
        TextView badge = main.findViewById(R.id.push_badge);
        // Hidden while no push is stored.
        assertEquals(View.GONE, badge.getVisibility());
        receivePush("m-1", "title", "Market news", "body", "Gold is up");
        // The push is handled off the main thread, so the badge is polled until it shows.
        Hosts.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The count of stored pushes, which is one here.
        assertEquals("1", badge.getText().toString());
        // The badge's parent view is the clickable header control that opens the inbox.
        assertOpens(PushMessageAct.class, (View) badge.getParent());
    }

    @Test
    public void managerSheetShowsTheManagersContacts() throws Exception {
        MainActivity main = openMain();
        // Opening the main screen requests the managers.
        assertNotNull(server.lastRequest(BrokerServer.API + "managers"));
        View button = main.findViewById(R.id.pmen_parent);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pmen_layout).getVisibility());

        // A push of this type lights the indicator on the manager button.
        receivePush("m-2", "push_type", "openlines", "body", "New chat message");
        View indicator = main.findViewById(R.id.pmen_indicator);
        Hosts.waitFor(() -> indicator.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        button.performClick();
        Hosts.settle();
        // Opening the sheet records that it has been shown, which later screens read.
        assertTrue(PreferenceHelper.getBooleanPref(app, "is_pmen_shown", false));
        Dialog sheet = ShadowDialog.getLatestDialog();
        BrokerState.Manager m = client.profile.manager;
        assertEquals(m.name, ((TextView) sheet.findViewById(R.id.manager_name)).getText().toString());
        assertEquals(m.whatsapp, ((TextView) sheet.findViewById(R.id.manager_whatsapp)).getText().toString());
        assertEquals(m.telegram, ((TextView) sheet.findViewById(R.id.manager_telegram)).getText().toString());
        assertEquals(m.skype, ((TextView) sheet.findViewById(R.id.manager_skype)).getText().toString());
        assertEquals(m.email, ((TextView) sheet.findViewById(R.id.manager_email)).getText().toString());
        // Tapping the e-mail row copies the manager's e-mail to the clipboard.
        sheet.findViewById(R.id.manager_email_root).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(m.email, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Both messenger packages are registered with the package manager before their rows are
        // clicked.
        for (String messenger : new String[]{"com.whatsapp", "org.telegram.messenger"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = messenger;
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = messenger;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        sheet.findViewById(R.id.manager_whatsapp_layout).performClick();
        // Each messenger row starts a link made of the service's base and the manager's handle.
        assertEquals("https://wa.me/" + m.whatsapp, next().getDataString());
        sheet.findViewById(R.id.manager_telegram_layout).performClick();
        assertEquals("https://t.me/" + m.telegram, next().getDataString());
        sheet.findViewById(R.id.manager_live_chat_layout).performClick();
        Intent chat = next();
        // The live chat row may start other intents first; the loop skips them until it finds the
        // chat activity or the queue is empty, and it guards intents that have no component.
        while (chat != null && !RalsaLiaLiveChatActivity.class.getName().equals(
                chat.getComponent() == null ? null : chat.getComponent().getClassName())) {
            chat = next();
        }
        assertNotNull(chat);
        // The sheet closes once the chat has been started.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void managerButtonShowsOnTheOtherNavigationScreens() throws Exception {
        View page = openMain().findViewById(R.id.content_frame);
        // content_frame still holds the accounts page, whose entries start the other screens.
        page.findViewById(R.id.rl_accounts_review).performClick();
        AccountsReviewActivity review = Robolectric.buildActivity(AccountsReviewActivity.class, next()).setup().get();
        Hosts.settle();
        View button = review.findViewById(R.id.pmen_parent);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, review.findViewById(R.id.pmen_layout).getVisibility());
        ImageView photo = review.findViewById(R.id.pmen_image);
        // Polled until the manager's photo has loaded as a bitmap.
        Hosts.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // Only one managers request across both screens, so the manager fetched for the main
        // screen is reused.
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals(BrokerServer.API + "managers")).count());
        button.performClick();
        // The sheet opened from this screen shows the same manager.
        assertEquals(client.profile.manager.name,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.manager_name)).getText().toString());

        // once the sheet has been opened, the next screen shows the button without the preview
        page.findViewById(R.id.rl_change_account_leverage).performClick();
        ChangeAccountLeverageActivity leverage = Robolectric.buildActivity(ChangeAccountLeverageActivity.class, next()).setup().get();
        Hosts.settle();
        assertEquals(View.VISIBLE, leverage.findViewById(R.id.pmen_parent).getVisibility());
        // The button stays visible while its preview is hidden.
        assertEquals(View.GONE, leverage.findViewById(R.id.pmen_layout).getVisibility());
        leverage.findViewById(R.id.pmen_parent).performClick();
        assertEquals(client.profile.manager.name,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.manager_name)).getText().toString());
    }
}
