/*
 * Checks what a browser with no session gets from the live server: the restore-password form with
 * its head, the same page for an unknown path, and the rules for static resources. Each script,
 * stylesheet and icon linked from the head is fetched and compared byte for byte with the
 * class-path file it should come from.
 */
package com.jalvono.javamin.tinyjws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvono.javamin.tinyjws.TestServer.Browser;
import com.jalvono.javamin.tinyjws.TestServer.Response;
import com.jalvono.mlwf.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class StartTest extends LiveServerTest {


    @Test
    public void firstPageIsTheRestorePasswordFormWithItsHead() throws Exception {
        final Browser browser = server.browser();
        final Response page = browser.get("/");
        assertEquals(200, page.status);
        assertTrue(page.contentType.startsWith("text/html"));
        assertTrue(page.body.contains("<span>Restore administrator password</span>"));
        assertTrue(page.body.contains("placeholder=\"New password\""));
        final String head = Browser.find(page.body, "<head>(.*)</head>");
        for (String file : new String[] { "jquery/1.11.1/jquery.min.js", "bootstrap/2.3.2/css/bootstrap.min.css",
            "/resources/lightness.css", "/resources/favicon.ico" }) {
            // Captures the whole URL ending in the file name from a src or href attribute,
            // whatever prefix the page puts before it.
            final String url = Browser.find(head, "(?:src|href)=\"([^\"]*" + file + ")\"");
            final Response resource = browser.get(url);
            assertEquals(url, 200, resource.status);
            // Maps the URL to a class-path location: "/webjars/x" becomes
            // "META-INF/resources/webjars/x", and "/resources/lightness.css" becomes
            // "com/jalvono/javamin/lightness.css".
            final String classPath = url.startsWith("/webjars/") ? "META-INF/resources" + url
                    : "com/jalvono/javamin" + url.substring("/resources".length());
            try (InputStream expected = getClass().getClassLoader().getResourceAsStream(classPath)) {
                assertTrue(url, Arrays.equals(readAll(expected), resource.bytes));
            }
        }
    }

    @Test
    public void unknownUrlAnswersTheMainPageProvidersPage() throws Exception {
        // A made-up UUID-shaped path still answers 200 with the first page.
        final Response page = server.browser().get("/123e4567-e89b-12d3-a456-426614174000");
        assertEquals(200, page.status);
        assertTrue(page.body.contains("<span>Restore administrator password</span>"));
    }

    @Test
    public void staticResourcesRefuseParentPathsAndClasses() throws Exception {
        final Browser browser = server.browser();
        assertEquals(200, browser.get("/resources/markup/main/LanguageMenu.js").status);
        // A ".." segment and a .class file must both answer 404, while a .js file under the same
        // tree is served.
        assertEquals(404, browser.get("/resources/markup/../Application.properties").status);
        assertEquals(404, browser.get("/resources/Application.class").status);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        IOUtils.copy(in, out);
        return out.toByteArray();
    }
}
