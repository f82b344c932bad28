package com.midabex.ap_pms;

import org.junit.After;
import org.junit.Before;

/** Tests that start from a fresh stub server, signed in as the Executive Engineer. */
public abstract class SignedIn {
    /**
     * Every test starts the server and signs in before its own steps.
     */
    @Before
    public void start() throws Exception {
        Host.startServer();
        Host.signIn("ee.works", "Works@2026", 0);
    }

    @After
    public void stop() {
        Host.stopServer();
    }
}
