/*
 * Starts the web application once for the class and checks what startup leaves behind. It checks
 * the order of the service registry and the version lines in the log. It also checks that each
 * request gets its own id in the log, that a failing servlet shows the error page, and what the
 * version and verifier pages contain. All tests share one running application and one growing log.
 */
package cat.cis.tuf.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.registry.Registry;
import cat.cis.tuf.common.registry.Service;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start, the framework filters, the error page, the version and verifier pages.
 */
public class StartupTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    @Test
    public void startBuildsTheRegistryInOrderAndLogsTheVersion() {
        List<String> names = new ArrayList<String>();
        // Collects the simple class names of the services in registry order, so their positions
        // can be compared.
        for (Enumeration e = Registry.getDefault().getServices(); e.hasMoreElements();) {
            names.add(((Service) e.nextElement()).getClass().getSimpleName());
        }
        assertEquals("EnvironmentService", names.get(0));
        // Only the first and last positions are fixed. Between them the test checks only that
        // logging comes before filtering, and filtering before the request id service.
        assertTrue(names.indexOf("LoggingService") < names.indexOf("FilterService"));
        assertTrue(names.indexOf("FilterService") < names.indexOf("ThreadLocalRequestIdService"));
        assertEquals("GroupModificationListenerService", names.get(names.size() - 1));
        assertTrue(WebApp.log().contains("InitializerServlet.init cat.cis.tuf.common.version version 1.0-SNAPSHOT"));
        assertTrue(WebApp.log().contains("SUCCESS tuf InitializerServlet.init TUF framework app server neutral initialization completed."));
    }

    @Test
    public void eachRequestGetsItsOwnRequestIdInTheLog() throws Exception {
        WebApp.get("/servlet/cat.cis.tuf.examples.ErrorHandlerTestServlet");
        WebApp.get("/servlet/cat.cis.tuf.examples.ErrorHandlerTestServlet");
        // Captures the number logged just before each fatal line from the error servlet; the two
        // requests above add two such lines.
        Matcher m = Pattern.compile(" (\\d+) FATAL tuf ErrorHandlerTestServlet.doGet ").matcher(WebApp.log());
        List<String> ids = new ArrayList<String>();
        while (m.find()) {
            ids.add(m.group(1));
        }
        assertTrue(ids.size() >= 2);
        String last = ids.get(ids.size() - 1);
        // The newest id must be nonzero and must differ from the one before it, which came from
        // the previous request.
        assertTrue(!"0".equals(last) && !last.equals(ids.get(ids.size() - 2)));
    }

    @Test
    public void anErrorInAServletShowsTheErrorPageWithItsDetails() throws Exception {
        WebApp.Response r = WebApp.get("/servlet/cat.cis.tuf.examples.ErrorHandlerTestServlet");
        assertTrue(r.body, r.body.contains("<h2>Error 500</h2>"));
        // The message joins the servlet's own text with the NumberFormatException message from
        // parsing "not a number".
        assertTrue(r.body.contains("Error Handler test error: For input string: \"not a number\""));
        assertTrue(r.body.contains("No contact information available."));
        assertTrue(r.body.contains("<h3>Details</h3>"));
        assertTrue(r.body.contains("java.lang.NumberFormatException"));
        assertTrue(r.body.contains("at cat.cis.tuf.examples.ErrorHandlerTestServlet.doGet"));
    }

    @Test
    public void versionServletShowsTheComponentVersions() throws Exception {
        WebApp.Response r = WebApp.get("/servlet/cat.cis.tuf.server.tools.VersionServlet");
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<name>cat.cis.tuf.server.web.version.Version</name>"));
        assertTrue(r.body.contains("cat.cis.tuf.server.web.version version 1.0-SNAPSHOT"));
        assertTrue(r.body.contains("<name>cat.cis.tuf.server.version.Version</name>"));
        assertTrue(r.body.contains("cat.cis.tuf.server.version version 1.0-SNAPSHOT"));
        // Splitting on <component> gives one more piece than there are matches, so subtracting one
        // counts the components, which must be three.
        assertEquals(3, r.body.split("<component>").length - 1);
    }

    @Test
    public void verifierServletShowsTheCheckResults() throws Exception {
        WebApp.Response r = WebApp.get("/servlet/cat.cis.tuf.server.web.verifier.VerifierServlet");
        assertTrue(r.body, r.body.contains("Verification successful for: cat.cis.tuf.server.web.version.Version version"));
    }
}
