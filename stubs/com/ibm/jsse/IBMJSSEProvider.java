package com.ibm.jsse;

import java.security.Provider;

/**
 * Stand-in for IBM's JSSE security provider (no registry serves it): it registers under its name
 * and offers no algorithms, so the JDK's own JSSE provider does the SSL work.
 */
public class IBMJSSEProvider extends Provider {

    public IBMJSSEProvider() {

        super("IBMJSSE", 1.0, "Stand-in for the IBM JSSE provider; the JDK's provider does the work");
    }
}
