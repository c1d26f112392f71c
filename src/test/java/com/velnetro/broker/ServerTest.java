package com.velnetro.broker;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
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
}
