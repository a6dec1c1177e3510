package cat.cis.tuf.server.transaction;

import javax.transaction.xa.XAResource;

/**
 * A wrapper for <code>XAResource</code>.
 */
public class XAResourceViewWrapper {

    /**
     * Holds one XAResource for display. Only its toString text is exposed.
     */
    private XAResource resource;

    /**
     * Constructor XAResourceViewWrapper
     *
     * @param newResource   the <code>XAResource</code> to wrap.
     */
    protected XAResourceViewWrapper(XAResource newResource) {

        super();
        setResource(newResource);
    }

    /**
     * Method toString
     *
     * @return          the String representation of the wrapped <code>XAResource</code>
     */
    public String toString() {
        // A wrapper built with a null resource throws NullPointerException here.
        return getResource().toString();
    }

    /**
     * Method getResource
     *
     * @return          the wrapped <code>XAResource</code>
     */
    private XAResource getResource() {
        return resource;
    }

    /**
     * Method setResource
     *
     * @param newResource   the <code>XAResource</code> to wrap.
     */
    private void setResource(XAResource newResource) {
        this.resource = newResource;
    }
}
