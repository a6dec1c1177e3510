/*
 * Publishes the SMTP server and sender of the "email" properties as configuration items when the
 * service is initialized. The static send reads the same properties itself on every call, so it
 * needs no instance and does not depend on initialize having run.
 */
package cat.cis.tuf.common.email;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.TUFUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the framework's e-mail through the SMTP server of email.properties (smtp.host,
 * smtp.port, and the sender, from).
 */
public class EMailService extends ServiceAdaptor {

    public String getDescription() {

        return "E-Mail Service";
    }

    public void initialize(Object obj) {

        Properties props = TUFUtils.getInstance().getProperties("email");
        // A missing key shows as "null": with smtp.host "relay" and no smtp.port, the item reads
        // "relay:null".
        addConfigurationItem(new ConfigurationItem("SMTP Server", props.getProperty("smtp.host") + ":" + props.getProperty("smtp.port")));
        addConfigurationItem(new ConfigurationItem("Sender", props.getProperty("from")));
        super.initialize(obj);
    }

    /**
     * Sends an HTML message to each address.
     */
    public static void send(Collection to, String subject, String html) throws MessagingException {

        Properties props = TUFUtils.getInstance().getProperties("email");
        Properties sessionProperties = new Properties();
        // Properties rejects a null value, so a missing smtp.host or smtp.port ends send with a
        // NullPointerException here, before any message is built.
        sessionProperties.setProperty("mail.smtp.host", props.getProperty("smtp.host"));
        sessionProperties.setProperty("mail.smtp.port", props.getProperty("smtp.port"));
        MimeMessage message = new MimeMessage(Session.getInstance(sessionProperties));
        message.setFrom(new InternetAddress(props.getProperty("from")));
        // All addresses go into one To header. An element that is not a String throws
        // ClassCastException, and one that cannot be parsed throws AddressException.
        for (Iterator i = to.iterator(); i.hasNext();) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress((String) i.next()));
        }
        message.setSubject(subject);
        message.setContent(html, "text/html");
        Transport.send(message);
    }
}
