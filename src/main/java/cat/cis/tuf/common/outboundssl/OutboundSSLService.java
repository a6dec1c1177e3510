package cat.cis.tuf.common.outboundssl;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

import java.security.Provider;
import java.security.Security;

/**
 * Prepares the JVM for outbound HTTPS calls at startup; the subclass knows the SSL provider of
 * its platform.
 */
public abstract class OutboundSSLService extends ServiceAdaptor {

    public void initialize(Object obj) {

        // Runs first, so the listing below includes any provider it installs.
        configureSSL();
        Provider[] providers = Security.getProviders();
        for (int i = 0; i < providers.length; i++) {
            // Numbered from 1, in the JVM's order of preference.
            addConfigurationItem(new ConfigurationItem("Security Provider " + (i + 1), providers[i].getInfo()));
        }
        super.initialize(obj);
    }

    protected abstract void configureSSL();
}
