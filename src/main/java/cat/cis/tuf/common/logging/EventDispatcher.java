package cat.cis.tuf.common.logging;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends each event to the console and to the handlers that its application's configuration
 * has for the event's severity.
 */
public class EventDispatcher {

    private static final EventDispatcher CURRENT = new EventDispatcher();

    private Hashtable configurations = new Hashtable();

    public static EventDispatcher getCurrent() {

        return CURRENT;
    }

    /**
     * @return the configuration of that application, or null if it has none
     */
    public LoggerConfiguration getConfiguration(String appId) {

        return appId == null ? null : (LoggerConfiguration) configurations.get(appId);
    }

    public void addConfiguration(LoggerConfiguration config) {

        configurations.put(config.getKey(), config);
    }

    public Enumeration getConfigurations() {

        return configurations.elements();
    }

    public int getConfigurationCount() {

        return configurations.size();
    }

    public void dispatch(Event event) {

        // Every event reaches the console, even one whose application has no configuration.
        System.out.println(event);
        LoggerConfiguration config = getConfiguration(event.getAppId());
        if (config == null) {
            return;
        }
        // The handler list is a copy, so a handler may change the configuration while being
        // called.
        Vector handlers = config.getLogHandlers(event.getSeverity());
        for (int i = 0; i < handlers.size(); i++) {
            // A failing handler is reported and the remaining handlers still get the event.
            try {
                ((LogHandler) handlers.elementAt(i)).log(event);
            } catch (RuntimeException e) {
                System.err.println("Log handler " + handlers.elementAt(i) + " failed: " + e);
            }
        }
    }
}
