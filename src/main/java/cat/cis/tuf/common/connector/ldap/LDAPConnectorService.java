package cat.cis.tuf.common.connector.ldap;

import cat.cis.tuf.common.connector.ldap.v2.LDAPPoolWrapper;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.pool.PoolWrapper;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

import java.util.Enumeration;

/**
 * Shows the LDAP connections: the server each LDAP pool connects to.
 */
public class LDAPConnectorService extends ServiceAdaptor {

    public String getDescription() {

        return "LDAP Connector";
    }

    public void initialize(Object obj) {

        for (Enumeration e = PoolManager.getCurrent().getPools(); e.hasMoreElements();) {
            PoolWrapper pool = (PoolWrapper) e.nextElement();
            if (pool instanceof LDAPPoolWrapper) {
                // A missing host or port property shows as "null" in the URL, because string
                // concatenation turns a null into that text.
                addConfigurationItem(new ConfigurationItem(pool.getName(),
                    "ldap://" + pool.getProperties().getProperty("host") + ":" + pool.getProperties().getProperty("port")));
            }
        }
        super.initialize(obj);
    }
}
