/*
 * Checks the log viewer servlet against an application id made unique with System.nanoTime. Setup
 * registers a logger configuration that sends fatal, warning and informational events of that id
 * to file log handlers; the tests then log events, or write a log file by hand, and read them back
 * through the servlet. One CookieManager serves the whole class, so all requests share a session
 * and the masks chosen stay in effect; teardown removes it and deletes today's and yesterday's
 * files. A log file is named by the app id, a dash and a yyyy-MM-dd day, under the logs folder of
 * the temp root.
 */
package cat.cis.tuf.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.LoggerConfiguration;
import cat.cis.tuf.common.logging.Severity;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.logging.FileLogHandler;

import java.io.File;
import java.io.FileWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The log viewer: an application's log by day, severity and request id, its masks, and a log
 * file streamed; in one session (a cookie store).
 */
public class LogToolTest {

    private static final String LOGS = "/servlet/cat.cis.tuf.server.tools.LogServlet";
    /**
     * nanoTime keeps the id, and so the log file names, apart from those of other runs.
     */
    private static final String APP = "logtooltest" + System.nanoTime();

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
        CookieHandler.setDefault(new CookieManager());
        LoggerConfiguration config = new LoggerConfiguration(APP);
        config.setProperty("description", "Log Tool Test");
        // One file handler per severity, so all three kinds of event reach the day's file.
        config.addHandlerFor(FileLogHandler.class.getName(), Severity.FATAL);
        config.addHandlerFor(FileLogHandler.class.getName(), Severity.WARNING);
        config.addHandlerFor(FileLogHandler.class.getName(), Severity.INFORMATIONAL);
        EventDispatcher.getCurrent().addConfiguration(config);
    }

    @AfterClass
    public static void stop() {
        CookieHandler.setDefault(null);
        // day(1) is the file written by hand for yesterday.
        logFile(APP + "-" + day(0) + ".log").delete();
        logFile(APP + "-" + day(1) + ".log").delete();
    }

    private static File logFile(String name) {
        // The root is joined to logs with no separator added.
        return new File(TUFUtils.getInstance().getTempDirRoot() + "logs", name);
    }

    private static String day(int offset) {
        // Steps back offset days of 24 hours, so 1 gives yesterday's date; the L keeps the product
        // a long.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - offset * 86400000L));
    }

    private static String post(String query, String form) throws Exception {
        return WebApp.post(LOGS + query, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)).body;
    }

    @Test
    public void anApplicationsLogIsShownByDaySeverityAndRequestIdAndItsMasksTakeEffect() throws Exception {
        // Building an event logs it for APP; request ids 11 and 12 serve the request filter below.
        new InformationalEvent(APP, 11, "A", "b", "first");
        new FatalEvent(APP, 12, "A", "c", "broken <here>");
        new WarningEvent(APP, 11, "A", "d", "careful");
        // Yesterday's line follows the same layout: date, time, request id, severity, app id,
        // class.method and message.
        FileWriter yesterday = new FileWriter(logFile(APP + "-" + day(1) + ".log"));
        yesterday.write(day(1) + " 10:00:00.000 5 FATAL " + APP + " A.e failed yesterday\n");
        yesterday.close();

        String page = WebApp.get(LOGS).body;
        // The index page links the application by its description and lists today's file.
        assertTrue(page, page.contains("<a href=\"" + LOGS + "?appId=" + APP + "\">Log Tool Test</a>"));
        assertTrue(page.contains(">" + APP + "-" + day(0) + ".log</a>"));

        page = WebApp.get(LOGS + "?appId=" + APP).body;
        // The message is HTML-escaped, < as &lt;, and lines keep the order written; yesterday's
        // line stays out of today's view.
        assertTrue(page, page.contains(" 11 INFORMATIONAL " + APP + " A.b first\n")
            && page.contains(" 12 FATAL " + APP + " A.c broken &lt;here>\n") && page.contains("A.d careful"));
        assertTrue(page.indexOf("A.b first") < page.indexOf("A.c broken"));
        assertFalse(page.contains("failed yesterday"));

        // requestId=11 keeps the informational and warning lines and drops the fatal one of
        // request 12.
        page = WebApp.get(LOGS + "?appId=" + APP + "&requestId=11").body;
        assertTrue(page, page.contains(", request 11</h2>") && page.contains("A.b first") && page.contains("A.d careful"));
        assertFalse(page.contains("A.c broken"));

        // dayOffset=1 reads yesterday's file instead of today's.
        page = WebApp.get(LOGS + "?appId=" + APP + "&dayOffset=1").body;
        assertTrue(page, page.contains("1 day(s) ago") && page.contains(" 5 FATAL " + APP + " A.e failed yesterday"));
        assertFalse(page.contains("A.b first"));

        // Viewed: fatal only; logged to the file: all but informational.
        page = post("?appId=" + APP, "VIEW.FATAL=on&LOG.FATAL=on&LOG.WARNING=on");
        assertTrue(page, page.contains("A.c broken") && !page.contains("A.b first") && !page.contains("A.d careful"));
        // The form echoes the log mask: warning checked, informational not.
        assertTrue(page.contains("name=\"LOG.WARNING\" checked") && page.contains("name=\"LOG.INFORMATIONAL\" >"));
        // Informational events are off for the file now, so this one is not written.
        new InformationalEvent(APP, 13, "A", "f", "not logged");
        // Viewing informational shows the earlier line but not event 13, which never reached the
        // file.
        page = post("?appId=" + APP, "VIEW.INFORMATIONAL=on&LOG.INFORMATIONAL=on");
        assertTrue(page, page.contains("A.b first") && !page.contains("not logged") && !page.contains("A.c broken"));
    }

    @Test
    public void aLogFileIsStreamedEvenWithAnEncodedCharacterInItsName() throws Exception {
        // + encodes as %2B, so the servlet must decode the file parameter exactly once to find the
        // file.
        File file = logFile(APP + "+copy.log");
        FileWriter out = new FileWriter(file);
        out.write("copied line\n");
        out.close();
        try {
            WebApp.Response r = WebApp.get(LOGS + "?file=" + URLEncoder.encode(file.getPath(), "UTF-8"));
            // The body is the path, a blank line, then the file's lines, each ended by CRLF.
            assertEquals(file.getPath() + "\r\n\r\ncopied line\r\n", r.body);
        } finally {
            file.delete();
        }
        // A path such as /etc/passwd is not streamed; the page says it cannot be displayed.
        WebApp.Response r = WebApp.get(LOGS + "?file=" + URLEncoder.encode("/etc/passwd", "UTF-8"));
        assertTrue(r.body, r.body.contains("File: /etc/passwd Cannot be displayed."));
    }
}
