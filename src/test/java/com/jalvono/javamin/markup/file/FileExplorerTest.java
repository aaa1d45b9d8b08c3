/*
 * Drives the file explorer through a live test server, against a temporary home directory created
 * before the tests, with user.home pointing at it until they end. The test logs in, opens the
 * explorer by its menu link, and takes the grid's data URL and double click URL from the refreshed
 * content. It then checks paging, sorting, a download, and opening and leaving a directory. Row
 * ids collected from the grid XML feed the double click requests.
 */
package com.jalvono.javamin.markup.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvono.javamin.tinyjws.LiveServerTest;
import com.jalvono.javamin.tinyjws.TestServer.Browser;
import com.jalvono.javamin.tinyjws.TestServer.Response;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileExplorerTest extends LiveServerTest {

    /**
     * Captures a row's id and the text of its second cell, which the assertions treat as the name;
     * the first cell is skipped lazily, and the name must hold no ']'.
     */
    private static final Pattern ROW = Pattern.compile("<row id=\"(\\w+)\"><cell>.*?</cell><cell><!\\[CDATA\\[([^\\]]*)\\]\\]></cell>.*?</row>");
    private static Path home;
    private static String userHome;

    @BeforeClass
    public static void makeHome() throws Exception {
        home = Files.createTempDirectory("home");
        // The file sizes are 3, 5000 and 2048 bytes, so the descending size sort below expects
        // c.bin, z.txt, a.txt, with the directory after them.
        Files.createDirectory(home.resolve("b-dir"));
        Files.write(home.resolve("b-dir").resolve("inner.txt"), new byte[10]);
        Files.write(home.resolve("a.txt"), "abc".getBytes(StandardCharsets.UTF_8));
        Files.write(home.resolve("c.bin"), new byte[5000]);
        Files.write(home.resolve("z.txt"), new byte[2048]);
        userHome = System.getProperty("user.home");
        // The expected listings below assume the explorer starts in this directory; the old value
        // is kept for restoreHome.
        System.setProperty("user.home", home.toString());
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    /** @return the rows' names, after their ids */
    private static List<String> rows(String xml, List<String> ids) {
        final List<String> names = new ArrayList<String>();
        // ids is filled as a side effect, in the same order as the returned names.
        for (Matcher row = ROW.matcher(xml); row.find();) {
            ids.add(row.group(1));
            names.add(row.group(2));
        }
        return names;
    }

    @Test
    public void explorerListsSortsOpensAndDownloads() throws Exception {
        final Browser browser = server.browser();
        final Response explorer = browser.get(Browser.link(browser.logIn().body, "File Explorer"));
        // The panel comes back as an XML Ajax update: the head sits in a CDATA head element and
        // the new content in a refresh element.
        assertEquals("application/xml", explorer.contentType);
        final String head = Browser.find(explorer.body, "<head><!\\[CDATA\\[(.*?)\\]\\]></head>");
        assertTrue(head.contains("/webjars/jqgrid/4.6.0/js/jquery.jqGrid.js"));
        assertTrue(head.contains("/webjars/jquery-ui/1.10.4/themes/base/jquery-ui.css"));
        final String content = Browser.find(explorer.body, "<refresh><!\\[CDATA\\[(<div id=\"content\">.*?)\\]\\]></refresh>");
        final String grid = Browser.find(content, "jqGrid\\(\\{url:'([^']+)'");
        assertEquals("File Explorer", Browser.find(explorer.body, "<li class=\" ?active\"><a .*?<span>([^<]*)</span>"));

        final List<String> ids = new ArrayList<String>();
        // An empty sidx asks for the default order: the parent row, then the directory, then files
        // by name.
        final String firstPage = browser.get(grid + "?page=1&rows=60&sidx=&sord=asc").body;
        assertEquals(Arrays.asList("..", "b-dir", "a.txt", "c.bin", "z.txt"), rows(firstPage, ids));
        // The parent row takes a place of the first page only, and is counted
        assertEquals("3", Browser.find(browser.get(grid + "?page=1&rows=2").body, "<total>(\\d+)</total>"));
        assertEquals(Arrays.asList("a.txt", "c.bin"), rows(browser.get(grid + "?page=2&rows=2").body, new ArrayList<String>()));
        assertEquals(Arrays.asList("z.txt"), rows(browser.get(grid + "?page=3&rows=2").body, new ArrayList<String>()));
        // Sorting by size descending still keeps .. first.
        assertEquals(Arrays.asList("..", "c.bin", "z.txt", "a.txt", "b-dir"),
                rows(browser.get(grid + "?page=1&rows=60&sidx=size&sord=desc").body, new ArrayList<String>()));

        // The download link of a.txt answers its bytes
        final String download = Browser.find(firstPage, "<cell><!\\[CDATA\\[a\\.txt\\]\\]></cell>.*?<a href=\"([^\"]+)\"");
        final Response file = browser.get(download);
        assertEquals("text/plain", file.contentType);
        assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), file.bytes);

        // A double click on the directory opens it
        final String doubleClick = Browser.find(content, "ondblClickRow: function\\(rowid\\)\\{\\$\\.ajax\\(\\{url: '([^']+)'");
        // ids.get(1) is b-dir's id, since .. is first in the default order.
        final Response opened = browser.get(doubleClick + "?id=" + ids.get(1));
        assertTrue(opened.body.contains("class=\"btn btn-primary\""));
        // The first element with the btn-primary class must name b-dir, the directory just opened.
        assertTrue(Browser.find(opened.body, "(<a id=\"\\w+\" class=\"btn btn-primary\".*?</a>)").contains("<span>b-dir</span>"));
        final String openedGrid = Browser.find(opened.body, "jqGrid\\(\\{url:'([^']+)'");
        final List<String> innerIds = new ArrayList<String>();
        // The grid URL taken from the opened answer now lists b-dir's content.
        assertEquals(Arrays.asList("..", "inner.txt"), rows(browser.get(openedGrid + "?page=1&rows=60").body, innerIds));
        // and its ".." row goes back up
        browser.get(doubleClick + "?id=" + innerIds.get(0));
        // After going up, the same URL answers the home directory's listing again.
        assertEquals(Arrays.asList("..", "b-dir", "a.txt", "c.bin", "z.txt"),
                rows(browser.get(openedGrid + "?page=1&rows=60").body, new ArrayList<String>()));
    }
}
