package cat.cis.tuf.common.registry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class of the services: keeps the configuration items and verifiers that a service adds.
 * Subclasses need not call {@link #initialize(Object)}.
 */
public abstract class ServiceAdaptor implements Service {

    private Vector configuration = new Vector();
    private Vector verifiers = new Vector();

    public abstract String getDescription();

    /**
     * Does nothing; subclasses override it to add configuration items and verifiers and to start
     * work.
     */
    public void initialize(Object obj) {
    }

    public void destroy() {
    }

    public Enumeration getConfiguration() {

        // Enumerates the live vector, so items added later appear in later calls.
        return configuration.elements();
    }

    public Enumeration getVerifiers() {

        return verifiers.elements();
    }

    /**
     * Call from initialize, before the tools read getConfiguration.
     */
    protected void addConfigurationItem(ConfigurationItem item) {

        configuration.addElement(item);
    }

    protected void addVerifier(Verifier verifier) {

        verifiers.addElement(verifier);
    }
}
