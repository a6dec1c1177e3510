/*
 * Checks the administration tools of the running app over HTTP: each test asks one tool servlet
 * for its page, by GET or by a url-encoded POST, and asserts on the HTML, the status code or the
 * app log. Servlets are addressed by class name under the TOOLS prefix. Only the JSP batch
 * compiler test uses cookies, setting a CookieManager as the default handler and clearing it in a
 * finally block.
 */
package cat.cis.tuf.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tools page and the tools it links to, used over HTTP.
 */
public class AdministrationToolsTest {

    /**
     * Common path prefix; appending a class name such as SnoopServlet gives the servlet's URL.
     */
    private static final String TOOLS = "/servlet/cat.cis.tuf.server.tools.";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    /**
     * Sends a form body that is already encoded, so callers escape reserved characters themselves,
     * as with %3C and %3F below.
     */
    private static WebApp.Response post(String path, String form) throws Exception {
        return WebApp.post(path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theToolsPageLinksTheToolsAndTheConfigDumperShowsTheServices() throws Exception {
        String page = WebApp.get("/tuf/tools/").body;
        // Each link goes to a servlet under TOOLS; the log link already selects the tuf
        // application.
        assertTrue(page, page.contains("<a href=\"" + TOOLS + "LogServlet?appId=tuf\">TUF Framework</a>"));
        assertTrue(page.contains("<a href=\"" + TOOLS + "marktime.MarkTimeServlet\">Mark Time Service</a>"));
        assertTrue(page.contains("<a href=\"" + TOOLS + "SnoopServlet\">Snoop Servlet</a>"));
        assertTrue(page.contains("<a href=\"" + TOOLS + "PasswordEncryptionServlet\">Encrypt password for pool</a>"));

        page = WebApp.get("/tuf/tools/config/config_dumper.jsp").body;
        assertTrue(page, page.contains("<h3>Mark Time Service</h3>"));
        // The dumper lists each service's settings, here the mark timer's timeout of 10000, and
        // reports a missing pools.xml as not found instead of failing.
        assertTrue(page.contains("<li>markTimer.timeout = 10000</li>"));
        assertTrue(page.contains("Verifier: <a href=\"" + TOOLS + "marktime.MarkTimeServlet\">Mark Time Service Installation Verfication</a>"));
        assertTrue(page.contains("PropertyFileViewerServlet?file=tools.properties\">tools.properties</a> = /"));
        assertTrue(page.contains("<li>pools.xml = not found</li>"));
    }

    @Test
    public void theMarkTimerWritesItsTimeStampsToStdoutOnItsSchedule() throws Exception {
        // A stamp is a line of dashes, a date and a time with fractional seconds, and dashes
        // again, framed by newlines.
        Pattern stamp = Pattern.compile("\n----------------------- \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+ -----------------------\n");
        // Polls the log at most 250 times, 100 ms apart, about 25 seconds, for the first stamp the
        // timer writes.
        for (int i = 0; i < 250 && !stamp.matcher(WebApp.log()).find(); i++) {
            Thread.sleep(100);
        }
        assertTrue(stamp.matcher(WebApp.log()).find());
        String page = WebApp.get(TOOLS + "marktime.MarkTimeServlet").body;
        // The servlet page names the timer class and shows it writes to stdout and not to stderr.
        assertTrue(page, page.contains("DefaultMarkTimer\n<BR>stdout: true\n<BR>stderr: false"));
    }

    @Test
    public void snoopShowsTheRequestsHeadersAndParameters() throws Exception {
        // a comes from the query string and b twice from the body; %3C decodes to <, which the
        // page must escape as &lt;, and both b values are joined with a comma.
        String page = post(TOOLS + "SnoopServlet?a=1", "b=x%3Cy&b=2").body;
        assertTrue(page, page.contains("<TR><TD>Method</TD><TD>POST</TD></TR>"));
        assertTrue(page.contains("<TR><TD>Content-Type</TD><TD>application/x-www-form-urlencoded</TD></TR>"));
        assertTrue(page.contains("<TR><TD>a</TD><TD>1</TD></TR>"));
        assertTrue(page.contains("<TR><TD>b</TD><TD>x&lt;y, 2</TD></TR>"));
    }

    @Test
    public void theClassToolShowsAClassAndItsLoaderOrTheError() throws Exception {
        String page = post(TOOLS + "ClassLoadingServlet", "className=cat.cis.tuf.server.tools.ToolDescriptor").body;
        // The class is shown below its superclass chain, which starts at java.lang.Object,
        // followed by its fields and methods.
        assertTrue(page, page.contains("<ul><li>java.lang.Object</li>\n<ul><li>cat.cis.tuf.server.tools.ToolDescriptor</li>"));
        assertTrue(page.contains("<li>private java.lang.String url</li>"));
        assertTrue(page.contains("<li>public void setUrl( java.lang.String )</li>"));
        assertTrue(page.contains("Class loader heirarchy:<BR>\n<ul><li>"));
        // The bootstrap loader of a JDK class is null.
        page = post(TOOLS + "ClassLoadingServlet", "className=java.lang.String").body;
        // Comparable must be listed as an interface of String.
        assertTrue(page.contains("interface java.lang.Comparable</li>") && page.contains("<ul><li><b>null</b>"));

        WebApp.Response r = post(TOOLS + "ClassLoadingServlet", "className=cat.NoSuchClass");
        // A class that cannot be loaded gets status 206, the error text as the whole body, and a
        // FATAL line in the log.
        assertEquals(206, r.status);
        assertEquals("Exception loading class: cat.NoSuchClass Exception: java.lang.ClassNotFoundException: cat.NoSuchClass", r.body);
        assertTrue(WebApp.log().contains("FATAL tuf ClassLoadingServlet.doPost Exception loading class: cat.NoSuchClass"));
    }

    @Test
    public void thePropertyViewerShowsAFileOfTheClassPathOnly() throws Exception {
        WebApp.Response r = WebApp.get(TOOLS + "PropertyFileViewerServlet?file=tools.properties");
        assertTrue(r.body, r.body.contains("tool2.url=/servlet/cat.cis.tuf.server.tools.marktime.MarkTimeServlet"));
        // WebApp.isOpen must report the file as not open once the page has been served.
        assertFalse(WebApp.isOpen(new File("target/classes/tools.properties")));
        // A name that climbs out with .. is refused with 400, so only files found on the class
        // path are shown.
        assertEquals(400, WebApp.get(TOOLS + "PropertyFileViewerServlet?file=../classes/tools.properties").status);
    }

    @Test
    public void jvmStatsShowsTheHeapAndTheThreads() throws Exception {
        String page = WebApp.get(TOOLS + "JVMStats").body;
        // The free heap figure may carry grouping and decimal separators, hence [\d,.]+.
        assertTrue(page, Pattern.compile("<tr><td>Free Heap</td><td>[\\d,.]+ bytes</td></tr>").matcher(page).find());
        // The thread list shows the main group and a thread named TUF Batch Scheduler.
        assertTrue(page.contains("ThreadGroup[ main ]") && page.contains("</td><td>TUF Batch Scheduler\n"));
    }

    @Test
    public void theJSPBatchCompilerListsTheJSPsAndCompilesTheChosenOnes() throws Exception {
        String page = WebApp.get(TOOLS + "JSPBatchCompileServlet").body;
        // Each JSP is offered as a checkbox whose value already ends in ?jsp_precompile.
        assertTrue(page, page.contains("<input type=\"checkbox\" name=\"JSP\" value=\"/tuf/tools/config/config_dumper.jsp?jsp_precompile\">"));
        // One JSP that exists and one that does not; ? is sent as %3F so it stays part of each JSP
        // value.
        page = post(TOOLS + "JSPBatchCompileServlet",
            "JSP=/tuf/tools/config/config_dumper.jsp%3Fjsp_precompile&JSP=/tuf/tools/nosuch.jsp%3Fjsp_precompile").body;
        // The pattern escapes the ? and allows any time in ms; there are two spaces before the
        // result.
        assertTrue(page, Pattern.compile("Compiling /tuf/tools/config/config_dumper.jsp\\?jsp_precompile  SUCCESS in \\d+ms").matcher(page).find());
        assertTrue(page.contains("Compiling /tuf/tools/nosuch.jsp?jsp_precompile  FAILED "));

        // Signed in, a protected JSP compiles and one that does not exist fails; the token is
        // kept for the compiler's path only, so that its requests carry it only if it sends it.
        CookieManager cookies = new CookieManager();
        CookieHandler.setDefault(cookies);
        try {
            // The sign-in servlet puts the token cookie in the store, taken here as its first
            // cookie.
            assertTrue(post("/servlet/standin.SignInStandIn", "userid=jdoe&password=jdoe-pw").body.contains("Signed in."));
            HttpCookie sso = cookies.getCookieStore().getCookies().get(0);
            cookies.getCookieStore().removeAll();
            sso.setPath(TOOLS + "JSPBatchCompileServlet");
            cookies.getCookieStore().add(new URI("http://127.0.0.1:" + WebApp.port() + "/"), sso);
            page = post(TOOLS + "JSPBatchCompileServlet",
                "JSP=/tuf/security/protected/index.jsp%3Fjsp_precompile&JSP=/tuf/security/protected/nosuch.jsp%3Fjsp_precompile").body;
        } finally {
            CookieHandler.setDefault(null);
        }
        // With the token passed on, the protected JSP compiles; the missing one still fails.
        assertTrue(page, page.contains("Compiling /tuf/security/protected/index.jsp?jsp_precompile  SUCCESS "));
        assertTrue(page.contains("Compiling /tuf/security/protected/nosuch.jsp?jsp_precompile  FAILED "));
    }
}
