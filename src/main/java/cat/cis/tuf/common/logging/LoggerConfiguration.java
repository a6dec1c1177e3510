package cat.cis.tuf.common.logging;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The logging set-up of one application: its properties (such as "description") and the
 * handlers of each severity. One handler object serves every severity it is added for.
 */
public class LoggerConfiguration {

    private String key = null;
    private Properties properties = new Properties();
    private Hashtable handlers = new Hashtable();

    public LoggerConfiguration(String key) {

        this.key = key;
    }

    public String getKey() {

        return key;
    }

    public String getProperty(String name) {

        return properties.getProperty(name);
    }

    public void setProperty(String name, String value) {

        properties.setProperty(name, value);
    }

    /**
     * @return the handlers of that severity; never null
     */
    public synchronized Vector getLogHandlers(Severity severity) {

        // A copy, so callers can go through it without holding this object's lock.
        Vector v = (Vector) handlers.get(severity);
        return v == null ? new Vector() : (Vector) v.clone();
    }

    /**
     * Adds the handler of that class for the severity, creating it unless another severity
     * already has it. A class that cannot be loaded is reported and left out.
     */
    public synchronized void addHandlerFor(String handlerClassName, Severity severity) {

        // The same class is never added twice for one severity.
        if (findHandler(handlerClassName, severity) != null) {
            return;
        }
        Object handler = null;
        // A handler of that class already added for another severity is reused, so it is
        // initialized only once.
        for (Enumeration e = handlers.elements(); handler == null && e.hasMoreElements();) {
            handler = findHandler(handlerClassName, (Vector) e.nextElement());
        }
        try {
            if (handler == null) {
                // The class needs a public constructor without arguments; a class that is not a
                // LogHandler fails the cast, is reported and is not added.
                handler = Class.forName(handlerClassName).newInstance();
                ((LogHandler) handler).initialize(key);
            }
            Vector v = (Vector) handlers.get(severity);
            if (v == null) {
                v = new Vector();
                handlers.put(severity, v);
            }
            v.addElement(handler);
        } catch (Exception e) {
            System.err.println("Log handler " + handlerClassName + " not added for " + key + ": " + e);
        }
    }

    public synchronized void removeHandlerFor(String handlerClassName, Severity severity) {

        // The handler object stays with any other severity it was added for.
        Object handler = findHandler(handlerClassName, severity);
        if (handler != null) {
            ((Vector) handlers.get(severity)).removeElement(handler);
        }
    }

    private Object findHandler(String handlerClassName, Severity severity) {

        Vector v = (Vector) handlers.get(severity);
        return v == null ? null : findHandler(handlerClassName, v);
    }

    private Object findHandler(String handlerClassName, Vector v) {

        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            Object handler = e.nextElement();
            // Matches the exact class name, not a subclass.
            if (handler.getClass().getName().equals(handlerClassName)) {
                return handler;
            }
        }
        return null;
    }

    public String toString() {

        String description = getProperty("description");
        return description == null ? key : description;
    }
}
