/*
 * Tests the chat with the personal manager, the messenger list, push delivery into the stored
 * inbox and topic subscription, each against the stub server after a log-in made before every
 * test. Chat tests build the chat activity and read the texts of its result list. Pushes are
 * handed straight to FCMService.onMessageReceived, then read back from its database through a
 * blocking coroutine call. The unread flag lives in the process-wide UnreadStatusStore, so tests
 * set it to a known value before checking that it changes. Topic checks read Firebase Messaging's
 * queued operations by reflection, since no Google Play services take them here.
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
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.velnetro.broker.data.room.config.PushMessageDb;
import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.data.web.FCMService;
import com.velnetro.broker.ui.RalsaLiaLiveChatActivity;
import com.velnetro.broker.ui.activities.LiveChatActivity;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.NotificationActivity;
import com.velnetro.broker.ui.activities.push.PushMessageAct;
import com.velnetro.broker.utils.UnreadStatusStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.StateFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.storage.model.PushMessage;
import stubs.server.BrokerServer;
import stubs.server.ChatEndpoints;
import stubs.server.RecordedRequest;

/** The personal manager's chat, the messenger list, receiving pushes and the push inbox. */
@RunWith(AppRunner.class)
public class ChatTest extends ServerTest {

    /**
     * Logs in before every test; the messenger test then clears the token itself to act as a user
     * who has not logged in.
     */
    @Before
    public void logIn() throws Exception {
        Session.login(app, server);
    }

    /**
     * Builds the chat from an explicit intent and settles, so the history request has been
     * answered before the caller reads the list.
     */
    private RalsaLiaLiveChatActivity openChat() throws Exception {
        RalsaLiaLiveChatActivity chat = Robolectric.buildActivity(RalsaLiaLiveChatActivity.class,
                new Intent(app, RalsaLiaLiveChatActivity.class)).setup().get();
        Hosts.settle();
        return chat;
    }

    private static List<String> shown(Activity chat) {
        return SupportTest.texts(chat.findViewById(R.id.resultsList));
    }

    /**
     * Advancing the main looper's clock by 20 seconds runs work posted with delays up to that
     * length; settling then lets its requests finish. The chat test uses this to pick up a manager
     * message added after the screen opened.
     */
    private static void refresh() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Hosts.settle();
    }

    /**
     * Reads the current value of the unread flow; the cast expects the store to hand out a
     * StateFlow of Boolean.
     */
    private boolean chatFlag() {
        return ((StateFlow<Boolean>) UnreadStatusStore.INSTANCE.unreadFlow()).getValue();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo's preview is decoded as Android does
    public void chatShowsTheHistorySendsTextAndPhotoAndTheManagersNewMessage() throws Exception {
        // The manager's message is put in the stub and the flag set before the screen opens, so
        // opening the chat is what marks the message read and clears the flag.
        ChatEndpoints.Data chat = server.state.chat;
        chat.managerSays(server.state.client, "Hello, I am your manager");
        UnreadStatusStore.INSTANCE.setHasUnread(true);
        RalsaLiaLiveChatActivity screen = openChat();
        // The failure message carries the shown texts and every request, to make a mismatch
        // readable.
        assertTrue(shown(screen) + " " + server.requests, shown(screen).contains("Hello, I am your manager"));
        assertTrue(chat.of(server.state.client).get(0).read);
        assertFalse(chatFlag());

        ((EditText) screen.findViewById(R.id.queryInput)).setText("I would like to open an account");
        // searchIcon acts as the send button; the text goes out as the form field named message.
        screen.findViewById(R.id.searchIcon).performClick();
        Hosts.settle();
        RecordedRequest sent = server.lastRequest(BrokerServer.API + "openlines/lk/send");
        assertEquals("I would like to open an account", sent.form.get("message"));
        assertTrue(shown(screen).contains("I would like to open an account"));

        // A real 4 by 4 PNG in the cache directory, since native graphics mode decodes the preview
        // from the file.
        File photo = new File(app.getCacheDir(), "passport.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // filterIcon starts an activity for a result; the test answers that started intent with
        // RESULT_OK and the photo's file URI, as a picker would.
        screen.findViewById(R.id.filterIcon).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ((EditText) screen.findViewById(R.id.queryInput)).setText("My passport");
        screen.findViewById(R.id.searchIcon).performClick();
        Hosts.settle();
        // Index 2 follows the manager's greeting and the text message; the stub keeps the file
        // name the app sent, which begins with temp rather than passport.
        ChatEndpoints.Message last = chat.of(server.state.client).get(2);
        assertTrue(last.file_name, last.file_name.startsWith("temp"));
        assertEquals("My passport", last.text);

        chat.managerSays(server.state.client, "Thank you, I will check");
        refresh();
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("Thank you, I will check") && texts.contains("My passport"));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        // With empty input the send control is disabled, and a click on it anyway sends no
        // request.
        RalsaLiaLiveChatActivity screen = openChat();
        ((EditText) screen.findViewById(R.id.queryInput)).setText("");
        View send = screen.findViewById(R.id.searchIcon);
        assertFalse(send.isEnabled());
        send.performClick();
        Hosts.settle();
        assertNull(server.lastRequest(BrokerServer.API + "openlines/lk/send"));
    }

    @Test
    public void messengerListShowsTheStandInsAndTheCachedOnesOffline() throws Exception {
        TokenHolder.INSTANCE.setToken(""); // before log-in, as onboarding's "Support service" opens it
        LiveChatActivity list = Robolectric.buildActivity(LiveChatActivity.class).setup().get();
        Hosts.settle();
        RecyclerView messengers = list.findViewById(R.id.live_chat_recycler_primary);
        assertEquals(List.of("WhatsApp", "Telegram"), SupportTest.texts(messengers));
        assertTrue(SupportTest.texts(list.findViewById(R.id.live_chat_recycler_secondary)).contains("Client department"));
        // The messengers request still goes out, with an empty Authorization header from the empty
        // token.
        assertEquals("", server.lastRequest(BrokerServer.API + "support/messengers").header("Authorization"));

        // Installing a package named com.whatsapp in the shadow package manager makes the app see
        // the messenger as installed before its row is clicked.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        messengers.getChildAt(0).findViewById(R.id.messengerContainer).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://wa.me/447700900999", opened.getDataString());

        // With the stub stopped, a new list screen still shows the same two messengers.
        server.stop();
        LiveChatActivity offline = Robolectric.buildActivity(LiveChatActivity.class).setup().get();
        Hosts.settle();
        assertEquals(List.of("WhatsApp", "Telegram"),
                SupportTest.texts(offline.findViewById(R.id.live_chat_recycler_primary)));
    }

    /**
     * Builds a data-only message: title, a body made from the title, and a content URL made from
     * the id, the same URL stored() looks it up by; push_type is added only when given.
     */
    private FCMService deliver(String id, String type, String title) {
        FCMService service = Robolectric.setupService(FCMService.class);
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(id)
                .addData("title", title).addData("body", title + " text").addData("content", "https://broker.example/news/" + id);
        if (type != null) message.addData("push_type", type);
        service.onMessageReceived(message.build());
        return service;
    }

    /**
     * runBlocking bridges from Java to the DAO's suspend findByUrl, passing on the continuation it
     * hands the lambda; tests poll this until it gives a message.
     */
    private static PushMessage stored(PushMessageDb db, String id) {
        try {
            return (PushMessage) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> db.getPushMessageDao().findByUrl("https://broker.example/news/" + id, continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void deliveredPushLandsInTheInboxAndOpeningItMarksItRead() throws Exception {
        PushMessageDb db = deliver("m-1", null, "New bonus").getDb();
        // Storing happens asynchronously, so waitFor polls the database before the unread state is
        // read.
        Hosts.waitFor(() -> stored(db, "m-1") != null);
        assertFalse(stored(db, "m-1").isRead());
        PushMessageAct inbox = Robolectric.buildActivity(PushMessageAct.class).setup().get();
        Hosts.settle();
        RecyclerView rows = inbox.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The adapter can count the item before the RecyclerView lays out a child, so the test
        // waits for one; the failure message reports height and pending layout.
        Hosts.waitFor(() -> rows.getChildCount() > 0);
        assertEquals("height " + rows.getHeight() + " layout requested " + rows.isLayoutRequested(), 1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertTrue(SupportTest.texts(row).contains("New bonus"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.push_unread).getVisibility());

        // Clicking the row marks it read in the database and opens its content URL; the unread
        // marker becomes INVISIBLE, not GONE.
        row.performClick();
        Hosts.waitFor(() -> stored(db, "m-1").isRead());
        assertTrue(stored(db, "m-1").isRead());
        Hosts.settle();
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.push_unread).getVisibility());
        assertEquals("https://broker.example/news/m-1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void openlinesPushSetsTheChatFlag() throws Exception {
        // Cleared first, so only the openlines push can set the flag.
        UnreadStatusStore.INSTANCE.setHasUnread(false);
        deliver("m-2", "openlines", "Your manager wrote");
        Hosts.waitFor(this::chatFlag);
        assertTrue(chatFlag());
    }

    /**
     * The topic operations that Firebase Messaging stores until Google Play services takes them (none on this host), as
     * the store of the Firebase app in use holds them (the Firebase app lives as long as the test JVM).
     */
    private static List<String> topicOperations() {
        // Reads the private topicsSubscriberTask, its result's store and that store's
        // SharedPreferences; getResult is called directly, so the task must already be complete.
        Object subscriber = ((Task<?>) field(FirebaseMessaging.getInstance(), "topicsSubscriberTask")).getResult();
        SharedPreferences store = (SharedPreferences) field(field(subscriber, "store"), "sharedPreferences");
        // The queue is one comma-separated string of entries such as S!android; an empty queue
        // gives a list holding one empty string.
        return List.of(store.getString("topic_operation_queue", "").split(","));
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones; any reflection
     * failure becomes a test failure.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The last n entries, or all of them when fewer; the queue keeps earlier operations, so only
     * its tail is compared.
     */
    private static List<String> last(List<String> list, int n) {
        return list.subList(Math.max(0, list.size() - n), list.size());
    }

    @Test
    public void startAndThePushSwitchSubscribeTheTopics() throws Exception {
        // the start (before this test's log-in) subscribes to "android"; the push switch of the notification
        // settings unsubscribes and subscribes again "android" and the saved client's phone
        Hosts.waitFor(() -> last(topicOperations(), 1).equals(List.of("S!android")));
        assertEquals(List.of("S!android"), last(topicOperations(), 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.settle();
        // Item 8 of the navigation list is clicked first, which makes rl_notification reachable on
        // the main screen.
        MainScreenTest.item(main.findViewById(R.id.navList), 8).performClick();
        Hosts.settle();
        main.findViewById(R.id.rl_notification).performClick();
        Activity settings = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Hosts.settle();
        // Phone topics drop the plus sign.
        String phone = server.state.client.phone.replace("+", "");
        settings.findViewById(R.id.check_third).performClick();
        settings.findViewById(R.id.check_third).performClick();
        // Two clicks of the switch give four operations, which follow the start's S!android in the
        // last five entries.
        List<String> expected = List.of("S!android", "U!android", "U!" + phone, "S!android", "S!" + phone);
        Hosts.waitFor(() -> last(topicOperations(), 5).equals(expected));
        assertEquals(expected, last(topicOperations(), 5));
    }
}
