package com.jalvono.javamin.tinyjws;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests of one class share a real server, started on a free port.
 */
public abstract class LiveServerTest {

    protected static TestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
