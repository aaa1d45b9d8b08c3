package com.jalvono.javamin;

import com.jalvono.mlwf.Session;

/**
 * A JavaMin user's session: whether the administrator logged in.
 */
public class JavaMinSession extends Session<JavaMinSession> {

    private static final long serialVersionUID = 1L;
    private boolean loggedIn = false;

    /**
     * Synchronized so a login made by one request is seen by the session's later requests on other
     * threads.
     */
    public final synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public final synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
