/*
 * Unit-tests Session's URL registry with a minimal session and an action whose idle allowance is
 * set per test. A path and action keep one URL until it is removed, and a URL left idle longer
 * than its action allows no longer resolves.
 */
package com.jalvono.mlwf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalvono.mlwf.action.ResourceProviderResponseAction;

import org.junit.Test;

public class SessionTest {

    static final class TestSession extends Session<TestSession> {
        private static final long serialVersionUID = 1L;
    }

    static final class Action extends ResourceProviderResponseAction<TestSession> {
        private static final long serialVersionUID = 1L;
        private final long maxIdleTime;

        Action(long maxIdleTime) {
            super(null);
            this.maxIdleTime = maxIdleTime;
        }

        /**
         * Overridden so each test chooses the idle allowance its action grants.
         */
        @Override
        public long getMaxIdleTime() {
            return maxIdleTime;
        }
    }

    @Test
    public void registeredUrlIsKeptUntilRemovedThenAnActionGetsANewOne() {
        final TestSession session = new TestSession();
        final Action action = new Action(600);
        final String url = session.registerURL("/", action, action);
        // Registering the same path and action again returns the existing URL instead of a new
        // one.
        assertEquals(url, session.registerURL("/", action, action));
        assertSame(action, session.getAction(url));
        session.removeUrl(url);
        assertNull(session.getAction(url));
        assertNotEquals(url, session.registerURL("/", action, action));
    }

    @Test
    public void urlIdleLongerThanItsActionAllowsIsDropped() throws Exception {
        final TestSession session = new TestSession();
        final Action action = new Action(0);
        final String url = session.registerURL("/", action, action);
        // Sleeping 20 ms outlasts an allowance of zero, so the lookup must find the URL expired.
        Thread.sleep(20);
        assertNull(session.getAction(url));
    }
}
