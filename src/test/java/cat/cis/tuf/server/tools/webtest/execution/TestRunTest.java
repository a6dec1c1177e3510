/*
 * Runs web test suites end to end. Each test writes a suite XML into the suite directory and opens
 * the tool in a fresh session. It then selects the suite by its checkbox and posts it to the
 * execution servlet. It follows links on the results pages to read statuses, response codes,
 * elapsed times, per-run data, stored responses and the CSV export. Targets are this app's own
 * servlets, a local HttpServer serving a page and a serialized object, or a port left closed.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.server.tools.webtest.model.WebTestRuntimeProperties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Suites of URL tests aimed at this app, run from the tool's pages in a new session as a user
 * would, with the results, the stored responses and the export read from the pages.
 */
public class TestRunTest {

    private static final String SERVLET = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.";
    private static final String LINPAK = "/servlet/cat.cis.tuf.server.tools.webtest.testservlets.LinpakServlet";
    /**
     * Put after a test's url element, it makes the run keep the response as a serialized object
     * for display.
     */
    private static final String SERIALIZED = "<dataHandler>cat.cis.tuf.server.tools.webtest.SerializedObjectDataHandler</dataHandler>";

    /** Another server under test: /page.html is a page with a style sheet link, /object a serialized java.io.File. */
    private static HttpServer target;

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
        CookieHandler.setDefault(new CookieManager());
        // Port 0 lets the system pick a free port, which the tests read back through getAddress().
        target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/page.html", "text/html", "<html><head><link rel=\"stylesheet\" href=\"a.css\"></head><body>Page</body></html>".getBytes("UTF-8"));
        // The body is a serialized File, a class the data handler must refuse to display.
        answer("/object", "application/x-java-serialized-object", serialized(new File("plain.txt")));
        target.start();
    }

    @AfterClass
    public static void stop() {
        CookieHandler.setDefault(null);
        target.stop(0);
    }

    private static void answer(String path, final String type, final byte[] body) {
        target.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", type);
                // The declared length is the exact byte count, so the client reads the whole body.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
    }

    private static byte[] serialized(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Builds one httpUrlTest element. control is the iteration or thread count, dataSets the
     * number of runs, and each code becomes a success condition. The timeout is fixed at 20000 ms,
     * and callers change it by text replacement.
     */
    private static String test(String name, String type, int control, int dataSets, String host, String uri, String... codes) {
        StringBuffer sb = new StringBuffer("<httpUrlTest><name>").append(name).append("</name><executionType>").append(type)
            .append("</executionType><executionControl>").append(control).append("</executionControl><timeout>20000</timeout><numberDataSets>")
            .append(dataSets).append("</numberDataSets><successCriteria>");
        for (String code : codes) {
            sb.append("<condition><code>").append(code).append("</code></condition>");
        }
        return sb.append("</successCriteria><requestMethod>GET</requestMethod><url><protocol>http</protocol><host>").append(host)
            .append("</host><uri>").append(uri).append("</uri></url></httpUrlTest>").toString();
    }

    private static String here() {
        return "127.0.0.1:" + WebApp.port();
    }

    /** Writes the suite file, selects the suite in the list of a new session and runs it: the suite's results page. */
    private static String run(String content) throws Exception {
        // nanoTime makes the suite name unique, so repeated runs don't collide on the file or on
        // the list entry.
        String name = "Run " + System.nanoTime();
        File file = new File(WebTestRuntimeProperties.getInstance().getSuiteDirectory() + name + ".xml");
        FileOutputStream out = new FileOutputStream(file);
        out.write(("<?xml version=\"1.0\"?><!DOCTYPE testSuite SYSTEM \"testsuite.dtd\"><testSuite>" + content + "</testSuite>").getBytes("UTF-8"));
        out.close();
        try {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
            // Opening the main servlet first sets up the session's test cache that the list page
            // reads.
            WebApp.get(SERVLET + "WebTestServlet");
            String suites = WebApp.get(SERVLET + "TestServlet?componentCache=testCache&jspName=/tuf/webtest/jsp/TestSuites.jsp&key=0").body;
            // The checkbox name and value beside the suite's link are what the execution servlet
            // needs to select the suite.
            Matcher m = Pattern.compile("name=\"(child\\d+)\" value=\"([^\"]*)\">\\s*<a [^>]*>" + name + "<").matcher(suites);
            assertTrue(suites, m.find());
            // key=0 is the root of the list, and posting the selected child runs the suite and
            // returns the top results page.
            String results = WebApp.post(SERVLET + "TestExecutionServlet", "application/x-www-form-urlencoded",
                ("componentCache=testCache&key=0&" + m.group(1) + "=" + m.group(2)).getBytes("UTF-8")).body;
            return open(results, name);
        } finally {
            file.delete();
        }
    }

    /** The page that the link named by the text leads to. */
    private static String open(String page, String text) throws Exception {
        // Link text may be followed by "<" or ","; the escaped &amp; in the href is turned back
        // into & before requesting.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + Pattern.quote(text) + "[<,]").matcher(page);
        assertTrue(text + " in " + page, m.find());
        return WebApp.get(m.group(1).replace("&amp;", "&")).body;
    }

    /** A result's row of a results page: status, response codes and elapsed ms. */
    private static String[] row(String page, String name) {
        // Group 1 is the status word after an optional icon, empty for a group with no tests.
        // Group 2 is the codes cell and group 3 the elapsed ms. DOTALL lets the name cell span
        // lines.
        Matcher m = Pattern.compile("<tr><td>(?:<img[^>]*> )?(\\w*)</td>\\s*<td><a [^>]*>" + name + "</a>.*?</td>\\s*<td>([^<]*)</td>\\s*<td>(\\d+)</td>",
            Pattern.DOTALL).matcher(page);
        assertTrue(name + " in " + page, m.find());
        return new String[] {m.group(1), m.group(2).trim(), m.group(3)};
    }

    /** The data rows of a test's results page: id, status, code, elapsed ms and start (epoch ms). */
    private static List<long[]> data(String page) {
        List<long[]> rows = new ArrayList<long[]>();
        Matcher m = Pattern.compile("<tr><td>(\\d+)</td><td><img[^>]*> (\\w+)</td><td>(-?\\d+)</td>\\s*<td>(\\d+)</td><td>([^<]*)</td>").matcher(page);
        while (m.find()) {
            // Status becomes 1 for SUCCESS and 0 otherwise, the code may be negative, and the
            // start is parsed as a JDBC timestamp into epoch ms.
            rows.add(new long[] {Long.parseLong(m.group(1)), m.group(2).equals("SUCCESS") ? 1 : 0, Long.parseLong(m.group(3)),
                Long.parseLong(m.group(4)), Timestamp.valueOf(m.group(5)).getTime()});
        }
        return rows;
    }

    /** The address of the stored response of the named test of a results page, which its data handler shows. */
    private static String stored(String page, String name) throws Exception {
        String runs = open(page, name);
        Matcher link = Pattern.compile("href=\"([^\"]*ResultDataHandlerServlet[^\"]*)\"").matcher(runs);
        assertTrue(runs, link.find());
        return link.group(1).replace("&amp;", "&");
    }

    private static int closedPort() throws Exception {
        // Binding to port 0 and closing at once yields a port nothing listens on, so a test aimed
        // at it is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        return socket.getLocalPort();
    }

    @Test
    public void aGroupOfURLTestsRunsIterativelyAndConcurrentlyAndEachResultShowsItsStatusCodeAndTime() throws Exception {
        String closed = "127.0.0.1:" + closedPort();
        // The Targets group holds four URL tests and an empty nested group.
        String group = open(run("<testGroup><name>Targets</name>"
            + test("Linpak", "Iterative", 3, 3, here(), LINPAK + "?problemSize=50", "200")
            + test("Version", "Concurrent", 4, 4, here(), "/servlet/cat.cis.tuf.server.tools.VersionServlet", "200")
            + test("No size", "Iterative", 1, 1, here(), LINPAK, "200")
            + test("Closed", "Iterative", 1, 1, closed, "/x", "200")
            + "<testGroup><name>Empty</name></testGroup></testGroup>"), "Targets");
        assertEquals("SUCCESS 200 200 200", row(group, "Linpak")[0] + " " + row(group, "Linpak")[1]);
        assertEquals("SUCCESS 200 200 200 200", row(group, "Version")[0] + " " + row(group, "Version")[1]);
        // Without problemSize the servlet answers 400, which fails the 200 condition, but only as
        // a warning.
        assertEquals("WARNING 400", row(group, "No size")[0] + " " + row(group, "No size")[1]);
        // A refused connection records code 0.
        assertEquals("WARNING 0", row(group, "Closed")[0] + " " + row(group, "Closed")[1]);
        assertEquals("", row(group, "Empty")[0]);
        String noSize = open(group, "No size");
        assertTrue(noSize, noSize.contains("WARNING: Condition: 400 did not satisfy success criteria."));
        String refused = open(group, "Closed");
        assertTrue(refused, refused.contains("FATAL: Error accessing: http://" + closed + "/x (java.net.ConnectException"));
        assertTrue(refused, refused.contains("WARNING: Condition: 0 did not satisfy success criteria."));

        // Newest first: iteratively, each run starts where the one before stopped; concurrently, every thread reports.
        List<long[]> runs = data(open(group, "Linpak"));
        assertEquals(3, runs.size());
        long elapsed = 0;
        for (int i = 0; i < 3; i++) {
            assertEquals(2 - i, runs.get(i)[0]);
            if (i > 0) {
                // If the older run starts at t and takes e ms, the newer one starts at t + e.
                assertEquals(runs.get(i)[4] + runs.get(i)[3], runs.get(i - 1)[4]);
            }
            elapsed += runs.get(i)[3];
        }
        // The test's elapsed time in the group row is the sum of its runs' elapsed times.
        assertEquals(String.valueOf(elapsed), row(group, "Linpak")[2]);
        runs = data(open(group, "Version"));
        assertEquals(4, runs.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(3 - i, runs.get(i)[0]);
            assertEquals(1, runs.get(i)[1]);
        }
    }

    @Test
    public void aResponseCodeSucceedsOnlyWhenTheConditionsListIt() throws Exception {
        // 400 is one of the listed conditions (404, 400), so the run succeeds.
        String suite = run(test("Expects 400", "Iterative", 1, 1, here(), LINPAK, "404", "400"));
        assertEquals("SUCCESS", row(suite, "Expects 400")[0]);
        assertTrue(open(suite, "Expects 400").contains("SUCCESS: Condition matched."));
    }

    @Test
    public void aTimedOutTestKeepsTheTimeOfItsRuns() throws Exception {
        // A 300 ms timeout with 100000 iterations makes the test time out long before it finishes.
        // The elapsed time must still be positive and under 60000.
        String suite = run(test("Slow", "Iterative", 100000, 2, here(), LINPAK + "?problemSize=100", "200").replace("20000", "300"));
        String[] slow = row(suite, "Slow");
        assertEquals("WARNING", slow[0]);
        assertTrue(slow[2], Long.parseLong(slow[2]) > 0 && Long.parseLong(slow[2]) < 60000);
        assertTrue(open(suite, "Slow").contains("WARNING: Test timed out."));
    }

    @Test
    public void theStoredResponseIsShownByItsDataHandler() throws Exception {
        WebApp.Response response = WebApp.get(stored(run(test("Linpak", "Iterative", 1, 1, here(), LINPAK + "?problemSize=20", "200")), "Linpak"));
        assertEquals(200, response.status);
        assertTrue(response.body, response.body.contains("<P>Linpak problem size: 20</P>"));

        // A style sheet link is commented out, and the page is shown whole, as long as it is said to be.
        String page = stored(run(test("Page", "Iterative", 1, 1, "127.0.0.1:" + target.getAddress().getPort(), "/page.html", "200")), "Page");
        response = WebApp.get(page);
        // The local server's page is kept whole, but its link element is wrapped in a comment.
        assertTrue(response.body, response.body.startsWith("<html><head><!-- (WebTest commented out to prevent errors locating resources) <link rel="));
        assertTrue(response.body, response.body.endsWith("<body>Page</body></html>"));
        // The Content-Length header must match the bytes received, which include the inserted
        // comment.
        assertEquals(response.bytes.length, new URL("http://127.0.0.1:" + WebApp.port() + page).openConnection().getContentLength());
    }

    @Test
    public void aSerializedObjectIsSentFromItsFileAndTheAnswerShownIfItIsOfAnExpectedClass() throws Exception {
        // A Hashtable naming a method and its parameter vector is serialized into a file in the
        // application path, which the test sends as its body.
        Hashtable<String, Object> call = new Hashtable<String, Object>();
        call.put("method", "getAttribute");
        call.put("parms", new Vector<Object>(Collections.singletonList("cn")));
        File file = new File(WebTestRuntimeProperties.getInstance().getApplicationPath() + "call " + System.nanoTime() + ".ser");
        FileOutputStream out = new FileOutputStream(file);
        out.write(serialized(call));
        out.close();
        try {
            // The first test POSTs the file with the serialized-object handler; the second GETs
            // the local server's serialized File.
            String suite = run(test("Directory", "Iterative", 1, 1, here(), "/servlet/cat.cis.tuf.server.directory.DirectoryProviderImpl", "200")
                .replace("GET", "POST").replace("</url>", "</url><serializedObjectFile>" + file.getName() + "</serializedObjectFile>" + SERIALIZED)
                + test("File", "Iterative", 1, 1, "127.0.0.1:" + target.getAddress().getPort(), "/object", "200").replace("</url>", "</url>" + SERIALIZED));
            // The run must have closed the object file after sending it.
            assertFalse(file + " left open", WebApp.isOpen(file));
            assertEquals("SUCCESS", row(suite, "Directory")[0]);
            String answer = WebApp.get(stored(suite, "Directory")).body;
            // The answer is deserialized and shown through its toString, class name then @.
            assertTrue(answer, answer.startsWith("cat.cis.tuf.common.http.ServerResponse@"));
            String refused = WebApp.get(stored(suite, "File")).body;
            // The File object is refused with InvalidClassException, and its path is not shown.
            assertTrue(refused, refused.contains("java.io.InvalidClassException: java.io.File; not a class this handler displays"));
            assertFalse(refused, refused.contains("plain.txt"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void theResultsExportAsCommaSeparatedText() throws Exception {
        String suite = run("<testGroup><name>Empty</name></testGroup>" + test("Linpak", "Iterative", 2, 2, here(), LINPAK + "?problemSize=20", "200"));
        // The Export link returns comma-separated lines ended by CRLF.
        String[] lines = open(suite, "[Export]").split("\r\n");
        assertEquals("most severe event,component name,full component name,elapsed milliseconds,start time,stop time,"
            + "average milliseconds per request,hits per second", lines[0]);
        // Six lines: the header, the suite row, the empty group row, the test row and one row per
        // run.
        assertEquals(6, lines.length);
        assertTrue(lines[1], lines[1].matches("SUCCESS,Run \\d+,WebTest/Run \\d+,\\d+,[-0-9: .]+,[-0-9: .]+,,"));
        assertTrue(lines[2], lines[2].matches(",Empty,WebTest/Run \\d+/Empty,0,.*"));
        // Only the test row fills the last two columns, which may be in E notation; the suite and
        // run rows leave them empty.
        assertTrue(lines[3], lines[3].matches("SUCCESS,Linpak,WebTest/Run \\d+/Linpak,\\d+,.*,[0-9.E]+,[0-9.E]+"));
        assertTrue(lines[4], lines[4].matches("SUCCESS,Linpak,WebTest/Run \\d+/Linpak,\\d+,.*,,"));
        assertTrue(lines[5], lines[5].matches("SUCCESS,Linpak,WebTest/Run \\d+/Linpak,\\d+,.*,,"));
    }
}
