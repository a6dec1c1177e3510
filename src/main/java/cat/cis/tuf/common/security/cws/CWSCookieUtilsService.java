/*
 * Registers the CWS cookie utilities as a service and, when initialized, shows the configuration
 * of their person cache, the one cache that getRemoteUser fills for every token.
 */
package cat.cis.tuf.common.security.cws;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * Offers the CWS cookie utilities, and shows their person cache.
 */
public class CWSCookieUtilsService extends ServiceAdaptor {

    public String getDescription() {

        return "CWS Cookie Utilities";
    }

    public void initialize(Object obj) {

        // The cache belongs to the single CWSCookieUtils instance, so this item shows the same
        // cache that issued tokens use.
        addConfigurationItem(new ConfigurationItem("Person cache", CWSCookieUtils.getInstance().getPersonCache().getConfiguration()));
        super.initialize(obj);
    }
}
