/*
 * Drives the pool tools of the running web app over HTTP and checks their HTML. The pool monitor
 * lists the LDAP pool, releases a connection, switches debug logging and resets pools. The reaper
 * task's run count is polled until it grows. The LDAP details page shows its histograms and its
 * per-host lookup rows. The app is started once for the class, and the lookups made first give the
 * pool connections and figures to show.
 */
package cat.cis.tuf.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.Group;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pool monitor, its actions and the reaper; the LDAP pool's performance monitor.
 */
public class PoolToolsTest {

    private static final String MONITOR = "/servlet/cat.cis.tuf.server.tools.PoolManagerServlet";
    private static final String DETAILS = "/servlet/cat.cis.tuf.server.tools.ldap.LDAPPoolDetailsServlet?poolName=";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    @Test
    public void theMonitorListsThePoolsAndResetsReleasesAndDebugsThem() throws Exception {
        // Looking up a person allocates an LDAP connection, so the monitor has at least one pooled
        // object to list as free.
        new CWSPerson("jdoe");
        String page = WebApp.get(MONITOR).body;
        assertTrue(page, page.contains("<td>ldap</td>\n<td>LDAPv2</td>"));
        assertTrue(page.contains("details</a>"));
        // The first "#n free since" entry gives a connection number, and requesting ?conn=n must
        // drop that entry from the returned page.
        Matcher object = Pattern.compile("#(\\d+) free since").matcher(page);
        assertTrue(object.find());
        assertTrue(!WebApp.get(MONITOR + "?conn=" + object.group(1)).body.contains("#" + object.group(1) + " "));

        // With debug on for the ldap pool, the next lookup writes an allocate line to the log,
        // which the assertion below reads.
        assertTrue(WebApp.get(MONITOR + "?debugPoolName=ldap&debugFlag=true").body.contains("<td>on"));
        new CWSPerson("asmith");
        assertTrue(WebApp.log().contains("LDAPPoolWrapper.allocate Pool ldap: #"));
        // Resetting only ldap leaves the cell after LDAPv2 empty, and resetting every pool with *
        // shows debug off again.
        assertTrue(WebApp.get(MONITOR + "?poolName=ldap").body.contains("<td>LDAPv2</td>\n<td></td>"));
        assertTrue(WebApp.get(MONITOR + "?poolName=*").body.contains("<td>off"));

        // An unknown pool name yields both the reset failure and the missing-pool message on one
        // page.
        page = WebApp.get(MONITOR + "?poolName=nope").body;
        assertTrue(page, page.contains("Could not reset the pool nope") && page.contains("There is no pool nope."));
    }

    @Test
    public void thePoolReaperIsScheduledAndRuns() throws Exception {
        Pattern runs = Pattern.compile("Reaper: Task \\d+: TUF Pool Reaper .*owner ADE-Tufadmin, every 5000 ms, forever, waiting, ran (\\d+) times");
        Matcher first = runs.matcher(WebApp.get(MONITOR).body);
        assertTrue(first.find());
        // Polls for up to 30 × 500 ms = 15 s, three reaper periods, and returns as soon as the
        // count exceeds the first reading.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(500);
            Matcher m = runs.matcher(WebApp.get(MONITOR).body);
            if (m.find() && Integer.parseInt(m.group(1)) > Integer.parseInt(first.group(1))) {
                return;
            }
        }
        throw new AssertionError("The reaper did not run.");
    }

    @Test
    public void theLDAPMonitorShowsTheFiguresOfTheLookups() throws Exception {
        // A successful person lookup and a failed group lookup give the details page both plain
        // and failed lookup rows.
        new CWSPerson("jdoe");
        try {
            new Group("no-such-group");
        } catch (Exception expected) {
        }
        String page = WebApp.get(DETAILS + "ldap").body;
        for (String title : new String[] { "Performance", "Allocation", "Exception", "Failure", "Interrupt", "Retry" }) {
            assertTrue(title, page.contains("<FONT size=\"+1\">" + title + " Histogram</FONT>"));
        }
        // Rows are keyed by host:port and operation, and the failed group read adds its "no such
        // object" text to the key.
        assertTrue(page, Pattern.compile("<tr><td>127.0.0.1:\\d+:search</td>").matcher(page).find());
        assertTrue(Pattern.compile("<tr><td>127.0.0.1:\\d+</td>\n<td>\\d+</td>").matcher(page).find());
        assertTrue(Pattern.compile("<tr><td>127.0.0.1:\\d+:read:no such object</td>").matcher(page).find());
        assertTrue(Pattern.compile("<tr><td>127.0.0.1:\\d+:read</td>\n<td>\\d+</td>").matcher(page).find());

        // An unknown pool makes the details servlet answer 500.
        assertEquals(500, WebApp.get(DETAILS + "nope").status);
    }
}
