/*
 * Drives the main page's menu on a live server shared by the class. Each test opens a Browser,
 * logs in, follows a menu link and inspects the XML answer, whose refresh elements carry
 * replacement HTML inside CDATA. Links are found by their visible label, so the tests also pin the
 * wording and the translations. The terminate test starts a server of its own, so the shared one
 * keeps serving the other tests.
 */
package com.jalvono.javamin.markup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvono.javamin.tinyjws.JwsRunner;
import com.jalvono.javamin.tinyjws.LiveServerTest;
import com.jalvono.javamin.tinyjws.TestServer;
import com.jalvono.javamin.tinyjws.TestServer.Browser;
import com.jalvono.javamin.tinyjws.TestServer.Response;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;

public class MenuTest extends LiveServerTest {


    @Test
    public void aboutReplacesTheContentAndStatusComesBack() throws Exception {
        final Browser browser = server.browser();
        final String page = browser.logIn().body;
        final Response about = browser.get(Browser.link(page, "About"));
        // The lazy group ends at the first CDATA close, so only the content div's replacement is
        // taken, not any later refresh element.
        final String content = Browser.find(about.body, "<refresh><!\\[CDATA\\[(<div id=\"content\">.*?)\\]\\]></refresh>");
        assertTrue(content.contains("<h1><span>About</span></h1>"));
        assertTrue(content.contains("JavaMin"));
        assertFalse(content.contains("statusPanel"));
        final Response status = browser.get(Browser.link(page, "Status"));
        assertTrue(Browser.find(status.body, "<refresh><!\\[CDATA\\[(<div id=\"content\">.*?)\\]\\]></refresh>").contains("<div id=\"statusPanel\">"));
        // The optional space lets "active" match alone or after another class; the label of the
        // active menu item must be Status.
        assertEquals("Status", Browser.find(status.body, "<li class=\" ?active\"><a .*?<span>([^<]*)</span>"));
    }

    @Test
    public void languageSwitchesTheWholeWrapper() throws Exception {
        final Browser browser = server.browser();
        final String page = browser.logIn().body;
        final Response spanish = browser.get(Browser.link(page, "Spanish"));
        final String wrapper = Browser.find(spanish.body, "<refresh><!\\[CDATA\\[(<div id=\"wrapper\">.*?)\\]\\]></refresh>");
        for (String text : new String[] { "Estado del servidor", "Explorador de archivos", "Idioma", "Terminar",
            "Memoria (MB)", "Espa\u00f1ol", "Ingl\u00e9s" }) {
            assertTrue(text, wrapper.contains("<span>" + text + "</span>"));
        }
        // Spanish number formatting is expected: grouping dots and a decimal comma, as in
        // 1.234,56.
        assertTrue(Browser.find(wrapper, "Memoria \\(MB\\).*?<dd><span>([^<]*)</span>").matches("[\\d.]+,\\d\\d"));
        // The link is looked up in the refreshed wrapper, not in the first page, because its label
        // is now the Spanish word.
        final Response english = browser.get(Browser.link(wrapper, "Ingl\u00e9s"));
        assertTrue(english.body.contains("<span>Server Status</span>"));
    }

    @Test
    public void newSessionTakesTheRequestsLanguage() throws Exception {
        // Another browser logs in first, so the administrator password exists and "/" shows the
        // login form rather than the restore form; the fresh browser below has no cookie and
        // therefore starts a new session.
        server.browser().logIn();
        final Browser browser = server.browser();
        browser.acceptLanguage = "es-ES,es;q=0.9";
        assertTrue(browser.get("/").body.contains("<span>Iniciar sesi\u00f3n</span>"));
    }

    @Test
    public void terminateStopsTheServer() throws Exception {
        final TestServer toStop = TestServer.start();
        // The singleton is set to the throwaway server only for this test and reset in finally, so
        // other tests never see it.
        JwsRunner.SINGLETON = toStop.runner;
        try {
            final Browser browser = toStop.browser();
            browser.get(Browser.link(browser.get("/").body, "Terminate"));
            // Waits at most ten seconds for serve() to return on its thread.
            toStop.serving.join(10000);
            assertFalse(toStop.serving.isAlive());
            try (Socket socket = new Socket("localhost", toStop.port)) {
                // This AssertionError is thrown inside the try body and is not an IOException, so
                // the catch lets it through; only a refused connection passes.
                throw new AssertionError("the server still accepts connections");
            } catch (IOException refused) {
                // stopped
            }
        } finally {
            JwsRunner.SINGLETON = null;
        }
    }
}
