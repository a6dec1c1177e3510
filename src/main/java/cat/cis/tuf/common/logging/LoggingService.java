/*
 * At startup, turns the "logging" property file into one LoggerConfiguration per application id.
 * Each configuration is registered with the EventDispatcher and listed as a configuration item.
 * "tuf" is always appended to the id list, so its configuration exists even without the file. Ids
 * that already have a configuration are skipped, so a second initialize adds nothing twice.
 */
package cat.cis.tuf.common.logging;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.TUFUtils;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Builds the logger configurations from the property file "logging": for each application id in
 * "loggers", "&lt;id&gt;.description" and, per severity, "&lt;id&gt;.&lt;SEVERITY&gt;" with a
 * comma separated list of log handler classes. The "tuf" configuration always exists.
 */
public class LoggingService extends ServiceAdaptor {

    public String getDescription() {

        return "Logging Service";
    }

    public void initialize(Object obj) {

        Properties props = new Properties();
        try {
            props = TUFUtils.getInstance().getProperties("logging");
        } catch (MissingResourceException e) {
            // With no file, props stays empty and only a "tuf" configuration without handlers is
            // made. This warning comes before that configuration exists, so it reaches the console
            // only.
            new WarningEvent("tuf", 0, "LoggingService", "initialize", "No logging.properties, events go to the console only.");
        }
        // For example, "app1, app2" splits into "app1", " app2" and "tuf", trimmed below. An empty
        // "loggers" gives a blank first id, which the check below skips.
        String[] ids = (props.getProperty("loggers", "") + ",tuf").split(",");
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            if (id.length() == 0 || EventDispatcher.getCurrent().getConfiguration(id) != null) {
                continue;
            }
            LoggerConfiguration config = new LoggerConfiguration(id);
            config.setProperty("description", props.getProperty(id + ".description", id));
            for (Enumeration e = Severity.elements(); e.hasMoreElements();) {
                Severity severity = (Severity) e.nextElement();
                String[] handlers = props.getProperty(id + "." + severity, "").split(",");
                for (int j = 0; j < handlers.length; j++) {
                    if (handlers[j].trim().length() > 0) {
                        config.addHandlerFor(handlers[j].trim(), severity);
                    }
                }
            }
            EventDispatcher.getCurrent().addConfiguration(config);
            addConfigurationItem(new ConfigurationItem("Logger " + id, config.toString()));
        }
        super.initialize(obj);
    }
}
