/*
 * Exercises the batch scheduler servlet as signed-in users: a task is listed, shown in detail,
 * suspended and resumed, and deleted only by a member of its owner group. It also checks the
 * resource bundle servlet and the cached-properties reset servlet. A JVM-wide CookieManager holds
 * the session cookie, and signIn clears it before posting credentials. The bundle test writes a
 * properties file into the classpath root. It shows that the cached value survives a change to the
 * file until a reset, then deletes the file.
 */
package cat.cis.tuf.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.ForeverDurationPolicy;
import cat.cis.tuf.common.scheduler.MillisecondFrequencyPolicy;
import cat.cis.tuf.common.scheduler.Owner;
import cat.cis.tuf.common.scheduler.Schedule;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TaskState;
import cat.cis.tuf.common.scheduler.TransientTask;

import java.io.File;
import java.io.FileWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The batch scheduler monitor, signed in (a cookie store); the resource bundle tool with the
 * cached property reset.
 */
public class SchedulerAndBundleToolsTest {

    private static final String TOOLS = "/servlet/cat.cis.tuf.server.tools.";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
        // Installing a default CookieManager makes the HTTP client keep and resend session
        // cookies, which the signed-in calls rely on.
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void stop() {
        // The default handler is global to the JVM, so it is cleared once this class is done.
        CookieHandler.setDefault(null);
    }

    /**
     * Sends the form as a URL-encoded POST body in UTF-8; callers pass text that is already
     * encoded.
     */
    private static WebApp.Response post(String path, String form) throws Exception {
        return WebApp.post(path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    private static void signIn(String uid) throws Exception {
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // The password is formed as uid + "-pw", so asmith signs in with asmith-pw.
        assertTrue(post("/servlet/standin.SignInStandIn", "userid=" + uid + "&password=" + uid + "-pw").body.contains("Signed in."));
    }

    @Test
    public void theSchedulerToolSuspendsResumesAndDeletesTheCallersTasksOnly() throws Exception {
        // A no-op task repeating every 60000 ms forever and owned by the ADE-Tufadmin group, so
        // the tool lists it as waiting.
        Task task = new TransientTask(new Schedule(new ForeverDurationPolicy(), new MillisecondFrequencyPolicy(60000)),
            new Runnable() { public void run() { } }, "Tool test task", "A task to delete", new Owner(new Group("ADE-Tufadmin")));
        BatchScheduler.getInstance().addTask(task);
        String id = String.valueOf(task.getTaskId());

        signIn("asmith");
        String page = WebApp.get(TOOLS + "BatchSchedulerServlet").body;
        assertTrue(page, page.contains("<td>ADE-Tufadmin</td><td>waiting</td><td>Task " + id + ": Tool test task (A task to delete), owner ADE-Tufadmin, every 60000 ms"));
        assertTrue(page.contains("TUF Log File Time Marker"));
        assertTrue(WebApp.get(TOOLS + "BatchSchedulerServlet?cmd=doDetail&taskId=" + id).body.startsWith("<pre>Task " + id + ": Tool test task"));

        // The operation field carries the task id, and the name of the Suspend button picks the
        // action.
        assertTrue(post(TOOLS + "BatchSchedulerServlet", "operation=" + id + "&Suspend=Suspend").body.contains("<td>suspended</td><td>Task " + id + ":"));
        assertEquals(TaskState.SUSPENDED, task.getState());
        // A second Suspend on a suspended task resumes it, putting it back to WAITING.
        post(TOOLS + "BatchSchedulerServlet", "operation=" + id + "&Suspend=Suspend");
        assertEquals(TaskState.WAITING, task.getState());
        // Delete with no operation id leaves the task listed and waiting.
        assertTrue(post(TOOLS + "BatchSchedulerServlet", "Delete=Delete").body.contains("<td>waiting</td><td>Task " + id + ":"));

        signIn("bwong");
        // bwong is not of the owner group, so the page reports "Not task owner" and the task
        // stays.
        page = post(TOOLS + "BatchSchedulerServlet", "operation=" + id + "&Delete=Delete").body;
        assertTrue(page, page.contains("SchedulerException: Not task owner"));
        signIn("asmith");
        // After the owner's delete, the task is gone from both the page and the scheduler.
        assertTrue(!post(TOOLS + "BatchSchedulerServlet", "operation=" + id + "&Delete=Delete").body.contains("Tool test task"));
        assertNull(BatchScheduler.getInstance().getTask(task.getTaskId()));
    }

    @Test
    public void theBundleToolListsTheKeysAndSeesAChangeOnceTheCachedFileIsReset() throws Exception {
        String page = WebApp.get(TOOLS + "ResourceBundleLoadingServlet?name=tools").body;
        assertTrue(page, page.contains(" SUCCESSFULLY ") && page.contains("Load location: /"));
        // Keys are listed in order: app.entrypoint.url comes before tool1.desc.
        assertTrue(page.indexOf("<BR>\napp.entrypoint.url = ") < page.indexOf("<BR>\ntool1.desc = TUF Component Versions"));
        page = WebApp.get(TOOLS + "ResourceBundleLoadingServlet?name=security-roles.xml").body;
        // An XML resource is shown as text, and its file must not be left open after reading.
        assertTrue(page, page.contains("<rules>") && !WebApp.isOpen(new File("target/classes/security-roles.xml")));
        WebApp.Response r = WebApp.get(TOOLS + "ResourceBundleLoadingServlet?name=nosuchbundle");
        assertEquals(500, r.status);
        assertTrue(r.body.contains(" NOT "));

        // The file goes into the classpath root so the bundle servlet finds it by the name
        // resettest.
        File file = new File(new File(getClass().getResource("/").toURI()), "resettest.properties");
        try {
            write(file, "greeting=hello\n");
            assertTrue(WebApp.get(TOOLS + "ResourceBundleLoadingServlet?name=resettest").body.contains("greeting = hello"));
            write(file, "greeting=goodbye\n");
            // After the rewrite the old value is still served, because the loaded properties are
            // cached.
            assertTrue(WebApp.get(TOOLS + "ResourceBundleLoadingServlet?name=resettest").body.contains("greeting = hello"));
            // Resetting the cache by file name makes the next load read the new content.
            page = post(TOOLS + "CachedPropertiesResetServlet", "NAME=resettest.properties").body;
            assertTrue(page, page.contains("Property file \"resettest.properties\" was<FONT size=\"+2\"><B>\n SUCCESSFULLY "));
            assertTrue(WebApp.get(TOOLS + "ResourceBundleLoadingServlet?name=resettest").body.contains("greeting = goodbye"));
        } finally {
            // Deleting the file in finally keeps it from lingering when an assertion fails.
            file.delete();
        }
        // Two NAME values are sent: the deleted file and an empty name, and each is reported as
        // NOT reset.
        page = post(TOOLS + "CachedPropertiesResetServlet", "NAME=resettest.properties&NAME=").body;
        assertTrue(page, page.contains("\"resettest.properties\" was<FONT size=\"+2\"><B>\n NOT "));
        assertTrue(page.contains("\"\" was<FONT size=\"+2\"><B>\n NOT "));
        // An empty post names no files, so the page ends right after its heading, with status 200.
        r = post(TOOLS + "CachedPropertiesResetServlet", "");
        assertTrue(r.body, r.status == 200 && r.body.contains("<H1>Reset Cached Property File(s)</H1>\n</BODY>"));
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
