package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BrokerServer;

/** Each test runs against a fresh broker stand-in; a subclass logs in or changes the stand-in's state in its own @Before. */
public abstract class ServerTest {
    protected BrokerServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = BrokerServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** The screen the app started last, checked to be of the type, created from its intent. */
    static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        Hosts.settle();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the snackbar shown on the screen, or null. */
    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The message of the snackbar the answer brings up (looked at before it times out). */
    static String awaitSnackbar(Activity activity) throws InterruptedException {
        Hosts.waitFor(() -> snackbar(activity) != null);
        return snackbar(activity);
    }
}
