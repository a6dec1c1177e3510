package cat.cis.tuf.common.registry;

import java.util.Enumeration;

/**
 * A part of the framework that the {@link Registry} initializes at startup and destroys at
 * shutdown, and that describes itself for the configuration tools.
 */
public interface Service {

    String getDescription();

    /**
     * @param obj the ServletConfig of the initializing servlet
     */
    void initialize(Object obj);

    /**
     * The Registry calls this in the reverse order of initialize, then drops the service.
     */
    void destroy();

    /**
     * @return the {@link ConfigurationItem}s of this service
     */
    Enumeration getConfiguration();

    /**
     * @return the {@link Verifier}s of this service
     */
    Enumeration getVerifiers();
}
