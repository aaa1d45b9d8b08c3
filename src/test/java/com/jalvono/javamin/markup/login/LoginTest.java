/*
 * Tests login against a live server: first-run password setting, refusal of stale restore pages,
 * wrong passwords and other sessions, salted hashing, the Enter key posting the form, and a panel
 * requested by a logged out session.
 */
package com.jalvono.javamin.markup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvono.javamin.model.javamin.Configuration;
import com.jalvono.javamin.tinyjws.LiveServerTest;
import com.jalvono.javamin.tinyjws.TestServer.Browser;
import com.jalvono.javamin.tinyjws.TestServer.Response;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order matters: firstRunSetsThePassword… sorts first and sets the password "secret" that
 * later methods log in with.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest extends LiveServerTest {

    /**
     * In these tests the marker appears only on the logged in main page.
     */
    private static final String STATUS_PANEL = "<div id=\"statusPanel\">";

    @Test
    public void firstRunSetsThePasswordThenOnlyTheRightOneLogsIn() throws Exception {
        final Browser late = server.browser();
        // Fetched before any password exists, so this is the restore page; it is used below to
        // check that it can no longer set the password.
        final String restorePage = late.get("/").body;
        final Browser browser = server.browser();
        final Response loginPage = browser.submitPassword("Submit", "secret");
        assertTrue(loginPage.contentType.startsWith("text/html"));
        assertTrue(loginPage.body.contains("<span>Login</span>"));
        assertFalse(loginPage.body.contains("Restore administrator password"));
        // The password just typed must not be echoed back into the page.
        assertFalse(loginPage.body.contains("secret"));

        // A restore page shown before the password was set no longer replaces it, by button or Enter
        late.post(Browser.link(restorePage, "Submit"), Browser.passwordField(restorePage), "stolen");
        late.post(Browser.formAction(restorePage), Browser.passwordField(restorePage), "stolen");
        // Logging in with the would-be replacement fails, so neither post changed the password.
        assertFalse(late.submitPassword("Login", "stolen").body.contains(STATUS_PANEL));

        assertFalse(browser.submitPassword("Login", "wrong").body.contains(STATUS_PANEL));
        final Response mainPage = browser.submitPassword("Login", "secret");
        assertTrue(mainPage.body.contains(STATUS_PANEL));
        assertTrue(mainPage.body.contains("<span>File Explorer</span>"));
        assertTrue(mainPage.body.contains("<span>Language</span>"));

        // A new session is refused the main page, and an Ajax URL of the logged in session
        final Browser stranger = server.browser();
        assertFalse(stranger.get("/").body.contains(STATUS_PANEL));
        // The timer's Ajax URL belongs to the logged in session; requested from another session,
        // it must give the login page as HTML, not the panel.
        final String timer = Browser.find(mainPage.body, "setTimeout\\(function\\(\\)\\{\\$\\.ajax\\(\\{url: '([^']+)'");
        final Response refused = stranger.get(timer);
        assertTrue(refused.contentType.startsWith("text/html"));
        assertTrue(refused.body.contains("<span>Login</span>"));
        assertFalse(refused.body.contains(STATUS_PANEL));
    }

    @Test
    public void hashesTakeTheWholePasswordAndASaltOfTheirOwn() {
        final Configuration configuration = new Configuration();
        // The non-ASCII characters test that the hash covers the whole text: the two passwords
        // differ only in their last character.
        configuration.setEncodeAdminPassword("\u00e9\u00e9\u00e9a");
        assertTrue(configuration.checkAdminPassword("\u00e9\u00e9\u00e9a"));
        assertFalse(configuration.checkAdminPassword("\u00e9\u00e9\u00e9b"));
        final Configuration other = new Configuration();
        other.setEncodeAdminPassword("\u00e9\u00e9\u00e9a");
        // The same password gives different stored values, because each hash has its own salt.
        assertFalse(other.getAdminPassword().equals(configuration.getAdminPassword()));
    }

    @Test
    public void pressingEnterPostsTheFormToItsActionUrl() throws Exception {
        // A separate session logs in, while the session under test starts logged out.
        server.browser().logIn();
        final Browser browser = server.browser();
        final String page = browser.get("/").body;
        // Posting the password field alone to the form's action is what pressing Enter sends.
        final Response mainPage = browser.post(Browser.formAction(page), Browser.passwordField(page), "secret");
        assertEquals(200, mainPage.status);
        assertTrue(mainPage.body.contains(STATUS_PANEL));
    }

    @Test
    public void panelNeedingAuthorizationIsNotServedToALoggedOutSession() throws Exception {
        server.browser().logIn();
        final Browser browser = server.browser();
        final String loginPage = browser.get("/").body;
        // Asked for by a logged out session, the explorer link gets the login page as HTML, with
        // no grid script.
        final Response answer = browser.get(Browser.link(loginPage, "File Explorer"));
        assertTrue(answer.contentType.startsWith("text/html"));
        assertTrue(answer.body.contains("<span>Login</span>"));
        assertFalse(answer.body.contains("jqGrid"));
        // jQuery hands the answer to JQUERY_SUCCESS, which reloads the page, only if it parses as XML
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(answer.bytes));
        // About needs no authorization
        assertTrue(browser.get(Browser.link(loginPage, "About")).contentType.startsWith("application/xml"));
    }
}
