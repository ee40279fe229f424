package com.caltelix.get;

import com.caltelix.stub.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Runs the stand-in API server on a free loopback port for the tests of a class, and points the
 * app at it through the get.api.base setting.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port; the port it returns goes into the base URL.
        System.setProperty("get.api.base", "http://127.0.0.1:" + ApiServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }
}
