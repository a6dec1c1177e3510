package cat.cis.tuf.common.logging;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The kinds of log events, by name. Applications may register more, such as SECURITY.
 */
public class Severity {

    /**
     * These must come before the constants, since register needs them while the constants are
     * made.
     */
    private static final Vector ALL = new Vector();
    private static final Hashtable BY_NAME = new Hashtable();

    public static final Severity FATAL = register("FATAL");
    public static final Severity WARNING = register("WARNING");
    public static final Severity INFORMATIONAL = register("INFORMATIONAL");
    public static final Severity SUCCESS = register("SUCCESS");
    public static final Severity DEBUG = register("DEBUG");

    private String name = null;

    private Severity(String name) {

        this.name = name;
    }

    /**
     * Registers a severity; registering a name twice gives the severity already registered.
     */
    public static synchronized Severity register(String name) {

        // Names are case sensitive, so "warning" and "WARNING" are two severities.
        Severity severity = (Severity) BY_NAME.get(name);
        if (severity == null) {
            severity = new Severity(name);
            BY_NAME.put(name, severity);
            ALL.addElement(severity);
        }
        return severity;
    }

    /**
     * @return the severity of that name, or null if none is registered
     */
    public static Severity getSeverity(String name) {

        return (Severity) BY_NAME.get(name);
    }

    public static Enumeration elements() {

        // A copy, in order of registration, so severities registered meanwhile cannot disturb the
        // enumeration.
        return ((Vector) ALL.clone()).elements();
    }

    public String toString() {

        return name;
    }
}
