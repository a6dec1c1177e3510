/*
 * Only checks that the JDK's SunJSSE provider is registered, logging a "tuf" warning when it is
 * absent; it changes no security settings.
 */
package cat.cis.tuf.common.outboundssl;

import cat.cis.tuf.common.logging.WarningEvent;

import java.security.Security;

/**
 * Outbound SSL through the JDK's own JSSE provider.
 */
public class SunOutboundSSLService extends OutboundSSLService {

    public String getDescription() {

        return "Sun Outbound SSL Initialization";
    }

    protected void configureSSL() {

        if (Security.getProvider("SunJSSE") == null) {
            new WarningEvent("tuf", 0, "SunOutboundSSLService", "configureSSL", "The JDK's SunJSSE provider is not installed: outbound HTTPS fails.");
        }
    }
}
