/*
 * Checks the status panel on the live server. Figures on the logged-in main page are compared with
 * JVM properties and the machine's memory, and the panel's timer is followed to test its Ajax
 * refresh. The timer URL is single-use: each refresh hands out a new one, and a spent one falls
 * back to the main page.
 */
package com.jalvono.javamin.markup.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalvono.javamin.tinyjws.LiveServerTest;
import com.jalvono.javamin.tinyjws.TestServer.Browser;
import com.jalvono.javamin.tinyjws.TestServer.Response;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.Test;

public class StatusPanelTest extends LiveServerTest {

    /**
     * Captures the URL that the panel's setTimeout script requests for its refresh.
     */
    private static final String TIMER_URL = "setTimeout\\(function\\(\\)\\{\\$\\.ajax\\(\\{url: '([^']+)'";

    /**
     * Finds the box heading, then the first matching dt term after it, and returns its dd text.
     * Box and term are regexes, so callers escape parentheses.
     */
    private static String value(String page, String box, String term) {
        return Browser.find(page, "<span>" + box + "</span>.*?<dt><span>" + term + "</span></dt><dd><span>([^<]*)</span>");
    }

    @Test
    public void mainPageShowsTheSystemFigures() throws Exception {
        final String page = server.browser().logIn().body;
        assertEquals(System.getProperty("os.name"), value(page, "System", "Operating system"));
        assertTrue(value(page, "System", "CPU usage").matches("\\d+\\.\\d\\d"));
        assertTrue(value(page, "System", "Time on server").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d{4}"));
        assertTrue(value(page, "System", "Uptime \\(hours\\)").matches("[\\d,]+\\.\\d\\d"));
        long memTotalKb = 0;
        // Reads the MemTotal line of /proc/meminfo, so the test needs a Linux host.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                // Removing every non-digit turns "MemTotal:       16384000 kB" into 16384000.
                memTotalKb = Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        // Converts kilobytes to megabytes with English grouping: 16384000 / 1024 = 16000.0,
        // formatted as "16,000.00".
        final String expected = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(memTotalKb / 1024.0);
        assertEquals(expected, value(page, "Memory \\(MB\\)", "Total"));
        // Captures the opening tags of the disk box's first progress bar, whose class names its
        // state.
        final String diskBar = Browser.find(page, "Local disk space \\(GB\\).*?(<div class=\"progress [^\"]*\"><div class=\"bar\" style=\"width:[\\d.]+%;\">)");
        assertTrue(diskBar, diskBar.matches(".*progress-(success|warning|danger).*"));
    }

    @Test
    public void timerRefreshesThePanelAndReplacesItsOwnUrl() throws Exception {
        final Browser browser = server.browser();
        final String page = browser.logIn().body;
        final String timer = Browser.find(page, TIMER_URL);
        // Captures the id of the div that wraps the timer script, which the refresh must also
        // replace.
        final String scriptContainer = Browser.find(page, "<div id=\"(\\w+)\"><script type=\"text/javascript\">\\$\\(document\\)\\.ready\\(function\\(\\)\\{setTimeout");
        final Response refresh = browser.get(timer);
        assertEquals("application/xml", refresh.contentType);
        // The page carried the whole head, so the refresh sends none
        assertFalse(refresh.body.contains("<head>"));
        assertTrue(refresh.body.contains("<refresh><![CDATA[<div id=\"statusPanel\">"));
        assertTrue(refresh.body.contains("<refresh><![CDATA[<div id=\"" + scriptContainer + "\">"));
        final String next = Browser.find(refresh.body, TIMER_URL);
        assertNotEquals(timer, next);
        // The used URL is gone: it answers the main page instead of the panel's refresh
        assertTrue(browser.get(timer).contentType.startsWith("text/html"));
        assertEquals("application/xml", browser.get(next).contentType);
    }
}
