/*
 * Registers the tuf application from tuf.xml through the EMS servlet's form post. It then makes a
 * request to ErrorHandlerTestServlet and waits for one more message at MailServerStandIn, and
 * checks that message's subject, recipient, body and log link. It also checks that the batch
 * scheduler servlet refuses to suspend the EMS scanner task for this caller. A second test shows
 * that a missing name, a name outside the folder, or a file that does not parse each get status
 * 206 with the same message prefix.
 */
package cat.cis.tuf.server.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.MailServerStandIn;

/**
 * The Error Management System: an application registered from its file has its log scanned, and
 * each trigger found is sent by e-mail.
 */
public class EMSTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    @Test
    public void aRegisteredApplicationsFatalEventIsSentByEMail() throws Exception {
        // The GET answers with the registration form, whose field the POST below fills in.
        assertTrue(WebApp.get("/servlet/cat.cis.tuf.server.ems.EMSServlet").body.contains("name=\"xmlFileName\""));
        WebApp.Response r = WebApp.post("/servlet/cat.cis.tuf.server.ems.EMSServlet",
            "application/x-www-form-urlencoded", "xmlFileName=tuf.xml".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, r.status);
        // The registration page lists the application's name, its id and its recipients.
        assertTrue(r.body, r.body.contains("<li>TUF Framework (tuf) to [operator@localhost]</li>"));

        // The count taken before the request keeps mail sent by earlier tests from satisfying the
        // check.
        int before = MailServerStandIn.getReceivedMessages().length;
        WebApp.get("/servlet/cat.cis.tuf.examples.ErrorHandlerTestServlet");
        // Sending is checked by waiting, with a timeout of 10000, until the count reaches before +
        // 1.
        assertTrue(MailServerStandIn.waitForIncomingEmail(10000, before + 1));
        MimeMessage[] messages = MailServerStandIn.getReceivedMessages();
        assertEquals(before + 1, messages.length);
        // The new notification is the first message after the ones already counted, at index
        // before.
        MimeMessage mail = messages[before];
        assertEquals("EMS Notification: TUF Framework", mail.getSubject());
        assertEquals("operator@localhost", mail.getAllRecipients()[0].toString());
        String body = (String) mail.getContent();
        assertTrue(body, body.contains("FATAL tuf ErrorHandlerTestServlet.doGet Error Handler test error"));
        // The mail links to the log servlet for appId tuf at dayOffset 0.
        assertTrue(body.contains("/servlet/cat.cis.tuf.server.tools.LogServlet?appId=tuf&dayOffset=0"));

        // Only its owners may stop the scanner in the batch scheduler monitor.
        String scheduler = "/servlet/cat.cis.tuf.server.tools.BatchSchedulerServlet";
        // The regex captures the task number printed beside "EMS Log Scanner", and that number is
        // posted back as the operation.
        String id = WebApp.groups(WebApp.get(scheduler).body, "Task (\\d+): EMS Log Scanner").get(0);
        r = WebApp.post(scheduler, "application/x-www-form-urlencoded", ("operation=" + id + "&Suspend=Suspend").getBytes(StandardCharsets.UTF_8));
        assertTrue(r.body, r.body.contains("SchedulerException: Not task owner"));
    }

    @Test
    public void aFileNameThatDoesNotExistIsRefused() throws Exception {
        WebApp.Response r = WebApp.post("/servlet/cat.cis.tuf.server.ems.EMSServlet",
            "application/x-www-form-urlencoded", "xmlFileName=nope.xml".getBytes(StandardCharsets.UTF_8));
        // A failed registration answers with status 206 and a plain-text message instead of the
        // listing page.
        assertEquals(206, r.status);
        assertEquals("Exception: EMS failed to register file nope.xml.", r.body);
        // The same message is also written to the log as a WARNING from EMSServlet.execute.
        assertTrue(WebApp.log().contains("WARNING tuf cat.cis.tuf.server.ems.EMSServlet.execute Exception: EMS failed to register file nope.xml."));
        // A file outside the folder of the application files is not read.
        r = WebApp.post("/servlet/cat.cis.tuf.server.ems.EMSServlet",
            "application/x-www-form-urlencoded", "xmlFileName=../web.xml".getBytes(StandardCharsets.UTF_8));
        // A path with ".." gets the same answer as a file that does not exist.
        assertEquals(206, r.status);
        assertEquals("Exception: EMS failed to register file ../web.xml.", r.body);
        // A file of the folder that does not parse is refused with the parser's error.
        File broken = new File("src/main/webapp/WEB-INF/ems/broken.xml");
        // Writes a truncated element into the application-files folder so the parser fails on a
        // file that does exist.
        Files.write(broken.toPath(), "<ems-application appId=\"x\"".getBytes(StandardCharsets.UTF_8));
        try {
            r = WebApp.post("/servlet/cat.cis.tuf.server.ems.EMSServlet",
                "application/x-www-form-urlencoded", "xmlFileName=broken.xml".getBytes(StandardCharsets.UTF_8));
        } finally {
            // The file is deleted in finally, so it never remains in the folder even if the post
            // throws.
            broken.delete();
        }
        assertEquals(206, r.status);
        // After the fixed text, the message continues with "e=" followed by the parser's error.
        assertTrue(r.body, r.body.startsWith("Exception: EMS failed to register file broken.xml.e="));
    }
}
