/*
 * Runs the real JwsRunner on a free port in a daemon thread and gives tests Browser objects that
 * speak plain HTTP to it through HttpURLConnection. A Browser keeps the name=value part of the
 * last Set-Cookie header it received and sends it back. One Browser is therefore one session, and
 * a new Browser starts another. Static helpers pull links, form fields and Ajax redirect targets
 * out of the returned markup with regexes. logIn chains them: it sets the administrator password
 * if the restore form shows, then logs in.
 */
package com.jalvono.javamin.tinyjws;

import com.jalvono.mlwf.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The real server on a free port, and browsers that speak HTTP to it keeping their session cookie.
 */
public final class TestServer {

    public final JwsRunner runner;
    public final int port;
    /**
     * The thread running serve(); it ends when serve() returns, which the terminate test waits
     * for.
     */
    public final Thread serving;

    private TestServer(JwsRunner runner, int port, Thread serving) {
        this.runner = runner;
        this.port = port;
        this.serving = serving;
    }

    public static TestServer start() throws Exception {
        final int port;
        // Binding port 0 lets the system choose a free port; the socket is closed right away so
        // the runner can bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final JwsRunner runner = new JwsRunner(port);
        final Thread serving = new Thread(() -> {
            try {
                runner.serve();
            } catch (IOException e) {
                // Runnable cannot throw checked exceptions, so a failing serve() surfaces as an
                // unchecked exception on the serving thread.
                throw new IllegalStateException(e);
            }
        });
        // As a daemon, the thread does not keep the JVM alive if a test leaves the server running.
        serving.setDaemon(true);
        serving.start();
        // Polls up to 100 times, 100 ms apart (about ten seconds), until a connection succeeds.
        // After the last failed try it returns anyway, so a server that never started shows up as
        // failing requests.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                break;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        return new TestServer(runner, port, serving);
    }

    public void stop() {
        runner.internalTerminate();
    }

    public Browser browser() {
        return new Browser("http://localhost:" + port);
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] bytes;
        public final String body;

        Response(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
            // The UTF-8 text is kept beside the raw bytes, which are used for byte-exact resource
            // checks.
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static final class Browser {
        private final String base;
        private String cookie;
        /**
         * Sent as the Accept-Language header on every request; set it before the first request to
         * choose a new session's language.
         */
        public String acceptLanguage = "en";

        Browser(String base) {
            this.base = base;
        }

        public Response get(String path) throws IOException {
            return request(path, null);
        }

        /** Posts the form fields given as name, value, name, value... */
        public Response post(String path, String... fields) throws IOException {
            final StringBuilder data = new StringBuilder();
            // Fields must come in name, value pairs, and an odd count throws
            // ArrayIndexOutOfBoundsException. For example, post("/f", "a", "1", "b", "x y") sends
            // a=1&b=x+y.
            for (int i = 0; i < fields.length; i += 2) {
                data.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            return request(path, data.toString());
        }

        private Response request(String path, String data) throws IOException {
            final HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            // Redirects are not followed, so a 3xx comes back as its own Response.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Accept-Language", acceptLanguage);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int status = connection.getResponseCode();
            final String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Keeps only the name=value part, so "sid=abc; Path=/" becomes "sid=abc"; a later
                // Set-Cookie replaces it.
                cookie = setCookie.split(";")[0];
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // For statuses of 400 and above the body is in the error stream, which may be null;
            // hence the check below.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    IOUtils.copy(in, bytes);
                }
            }
            return new Response(status, connection.getContentType(), bytes.toByteArray());
        }

        /** @return the href of the link labelled with the text */
        public static String link(String page, String label) {
            // Matches an anchor with an id, an optional class and an href, followed by a script
            // element and the label's span. Pattern.quote makes the label literal, so labels with
            // regex characters still match.
            return find(page, "<a id=\"\\w+\"(?: class=\"[^\"]*\")? href=\"([^\"]+)\"><script[^>]*>(?:(?!</script>).)*</script><span>"
                    + Pattern.quote(label) + "</span>");
        }

        /** @return the name of the page's password field */
        public static String passwordField(String page) {
            return find(page, "<input id=\"(\\w+)\"[^>]* type=\"password\"");
        }

        /** @return the action URL of the page's form, where Enter posts it */
        public static String formAction(String page) {
            return find(page, "<form id=\"\\w+\"[^>]* action=\"([^\"]+)\"");
        }

        /** @return the URL the Ajax answer sends the browser to */
        public static String location(String ajax) {
            return find(ajax, "window.location = '([^']+)'");
        }

        public static String find(String text, String regex) {
            // DOTALL lets patterns span line breaks; only the first match counts, and its first
            // group is returned.
            final Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
            if (!matcher.find()) {
                // An AssertionError fails the calling test and shows both the pattern and the text
                // searched.
                throw new AssertionError("No " + regex + " in " + text);
            }
            return matcher.group(1);
        }

        /** Sets the password on the first run, or logs in with it: presses the form's button. */
        public Response submitPassword(String buttonLabel, String password) throws IOException {
            final String page = get("/").body;
            // Posts the password under the password input's id to the button's link; the Ajax
            // answer names a window.location target, which is then fetched.
            final Response answer = post(link(page, buttonLabel), passwordField(page), password);
            return get(location(answer.body));
        }

        /** Sets the administrator password on the first run, then logs in with it; answers the main page. */
        public Response logIn() throws IOException {
            // The shared server keeps the password between tests, so only the first login in a
            // class sees the restore form.
            if (get("/").body.contains("Restore administrator password")) {
                submitPassword("Submit", "secret");
            }
            return submitPassword("Login", "secret");
        }
    }
}
