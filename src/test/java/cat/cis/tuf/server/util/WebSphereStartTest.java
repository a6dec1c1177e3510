/*
 * Checks the application started at the root /tuf with the sample configuration. It covers the
 * server utility and tools service values on the configuration dump page, the heartbeat monitor's
 * polling, verification and admin-only state changes, and the redirect to sign-in for a protected
 * page. Sign-in lives in cookies, so the tests that sign in install a default CookieManager and
 * always remove it afterwards.
 */
package cat.cis.tuf.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The WebSphere start (run by its own surefire execution: at /tuf, through the override
 * descriptor, with the sample configuration): its server utilities, tools service and heartbeat,
 * and the sign-in of cws.properties as the websphere profile fills it.
 */
public class WebSphereStartTest {

    private static final String MONITOR = "/servlet/cat.cis.tuf.server.tools.heartbeat.HeartbeatMonitorServlet";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    @Test
    public void theServerUtilitiesAndToolsServiceReadTheConfiguration() throws Exception {
        String dump = WebApp.get("/tuf/tools/config/config_dumper.jsp").body;
        assertTrue(dump, dump.contains("<li>TUFServerUtil Impl Class = class cat.cis.tuf.server.util.WebSphereTUFServerUtil</li>"));
        assertTrue(dump.contains("<li>App Server Name = server1</li>"));
        assertTrue(dump.contains("<li>Root URI = /tuf</li>"));
        // Taking only the text after the tools service heading ties the stdout and stderr values
        // to that section.
        String tools = dump.substring(dump.indexOf("<h3>WebSphere Tools Service</h3>"));
        assertTrue(tools, tools.contains("<li>stdout = /opt/WebSphere/logs/server1_stdout.log</li>"));
        assertTrue(tools.contains("<li>stderr = /opt/WebSphere/logs/server1_stderr.log</li>"));
    }

    @Test
    public void theHeartbeatTicksVerifiesAndTakesAStateFromAnAdminOnly() throws Exception {
        WebApp.Response r = WebApp.get(MONITOR);
        assertTrue(r.body, r.body.contains("<td>App server</td><td>server1</td>"));
        // Polls up to 100 times with 100 ms pauses, about ten seconds, until the heartbeat reports
        // that it exists; if it never does, the verify assertions below fail.
        for (int i = 0; i < 100 && !WebApp.get(MONITOR).body.contains("<td>Exists</td><td>true</td>"); i++) {
            Thread.sleep(100);
        }
        r = WebApp.get(MONITOR + "?cmd=verify");
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<td>State</td><td>RUNNING</td>"));
        assertTrue(WebApp.log().contains("Heartbeat verification SUCCESS."));

        CookieHandler.setDefault(new CookieManager());
        try {
            // With no session, the state change is refused with 500. After the first sign-in it is
            // still refused, and only after the second sign-in is the state set.
            assertEquals(500, WebApp.get(MONITOR + "?cmd=STOPPED").status);
            signIn("jdeere");
            assertEquals(500, WebApp.get(MONITOR + "?cmd=STOPPED").status);
            signIn("jdoe");
            r = WebApp.get(MONITOR + "?cmd=STOPPED");
            assertTrue(r.body, r.body.contains("<td>State</td><td>STOPPED</td>"));
            // While the state is STOPPED, verify is refused, and the command "running" restores
            // RUNNING; the misspelled "runing" is rejected.
            assertEquals(500, WebApp.get(MONITOR + "?cmd=verify").status);
            assertTrue(WebApp.get(MONITOR + "?cmd=running").body.contains("<td>State</td><td>RUNNING</td>"));
            assertEquals(500, WebApp.get(MONITOR + "?cmd=runing").status);
            assertTrue(WebApp.get(MONITOR).body.contains("<td>State</td><td>RUNNING</td>"));
        } finally {
            CookieHandler.setDefault(null);
        }
    }

    @Test
    public void theProtectedPageSendsToTheSignInInsideTufAndShowsTheUser() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        try {
            WebApp.Response r = WebApp.get("/tuf/security/protected/index.jsp");
            // An unauthenticated request is redirected to the sign-in servlet under /tuf, at the
            // port the application runs on.
            assertEquals("http://127.0.0.1:" + WebApp.port() + "/tuf/servlet/standin.SignInStandIn", r.location);
            assertTrue(signIn("jdoe").location.endsWith("/tuf/tuf/security/protected/index.jsp"));
            r = WebApp.get("/tuf/security/protected/index.jsp");
            assertTrue(r.body, r.body.contains("Signed in as jdoe"));
        } finally {
            CookieHandler.setDefault(null);
        }
    }

    /**
     * Posts form credentials whose password is the user id followed by "-pw". The session cookie
     * it gets back is kept only while a CookieManager is installed.
     */
    private WebApp.Response signIn(String uid) throws Exception {
        return WebApp.post("/servlet/standin.SignInStandIn", "application/x-www-form-urlencoded",
            ("userid=" + uid + "&password=" + uid + "-pw").getBytes(StandardCharsets.UTF_8));
    }
}
