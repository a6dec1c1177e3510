package standin;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.util.TUFUtils;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Properties;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * STAND-IN for the mail server: GreenMail's SMTP server, which keeps what it receives in memory.
 * A listener of web.xml starts it before the application, on the host and port of
 * email.properties, and stops it after. If that port is taken (by another run on this machine),
 * it listens on a free port and sets email.properties' port to it.
 */
public class MailServerStandIn implements ServletContextListener {

    private static GreenMail server = null;

    public void contextInitialized(ServletContextEvent event) {

        Properties email = TUFUtils.getInstance().getProperties("email");
        String host = email.getProperty("smtp.host");
        try {
            server = start(new ServerSetup(Integer.parseInt(email.getProperty("smtp.port")), host, ServerSetup.PROTOCOL_SMTP));
        } catch (RuntimeException e) {
            server = start(new ServerSetup(0, host, ServerSetup.PROTOCOL_SMTP).dynamicPort());
            email.setProperty("smtp.port", String.valueOf(server.getSmtp().getPort()));
        }
        new InformationalEvent("tuf", 0, "MailServerStandIn", "contextInitialized",
            "Stand-in mail server listening on " + host + ":" + server.getSmtp().getPort());
    }

    private GreenMail start(ServerSetup setup) {

        GreenMail mail = new GreenMail(setup);
        mail.start();
        return mail;
    }

    /**
     * @return the messages received so far
     */
    public static MimeMessage[] getReceivedMessages() {

        return server.getReceivedMessages();
    }

    /**
     * Waits until the given number of messages has been received in all, or the time is up.
     * @return whether they were received
     */
    public static boolean waitForIncomingEmail(long timeout, int count) {

        return server.waitForIncomingEmail(timeout, count);
    }

    public void contextDestroyed(ServletContextEvent event) {

        server.stop();
    }
}
