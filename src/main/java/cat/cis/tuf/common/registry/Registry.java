/*
 * Keeps one shared list of services. initialize walks it from first to last. destroy walks it from
 * last to first and then empties it, so each service is destroyed before every service added ahead
 * of it.
 */
package cat.cis.tuf.common.registry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The services of the framework, initialized in the order they were added and destroyed in the
 * reverse order.
 */
public class Registry {

    private static final Registry DEFAULT = new Registry();

    private Vector services = new Vector();

    public static Registry getDefault() {

        return DEFAULT;
    }

    public synchronized void addService(Service service) {

        services.addElement(service);
    }

    public Enumeration getServices() {

        return services.elements();
    }

    public void initialize(Object obj) {

        for (Enumeration e = getServices(); e.hasMoreElements();) {
            ((Service) e.nextElement()).initialize(obj);
        }
    }

    public synchronized void destroy() {

        // For services A, B and C added in that order, the calls go to C, then B, then A.
        for (int i = services.size() - 1; i >= 0; i--) {
            ((Service) services.elementAt(i)).destroy();
        }
        // Emptying the list makes a second destroy call nothing.
        services.removeAllElements();
    }
}
