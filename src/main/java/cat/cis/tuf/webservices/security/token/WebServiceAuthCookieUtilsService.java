package cat.cis.tuf.webservices.security.token;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * Offers the web service authentication cookie utilities, and shows their person cache.
 */
public class WebServiceAuthCookieUtilsService extends ServiceAdaptor {

    public String getDescription() {

        return "Web Service Authentication Cookie Utilities";
    }

    public void initialize(Object obj) {

        // Added before super.initialize runs, so the item is in place by then.
        addConfigurationItem(new ConfigurationItem("Person cache", WebServiceAuthCookieUtils.getInstance().getPersonCache().getConfiguration()));
        super.initialize(obj);
    }
}
