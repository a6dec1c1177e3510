/*
 * Registers pools.properties as a configuration item, then gives the "pools" properties to the
 * current PoolManager. When they cannot be found, a warning event is created and startup goes on
 * with no pools.
 */
package cat.cis.tuf.common.pool.config;

import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.registry.PropertyFileConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.TUFUtils;

import java.util.MissingResourceException;

/**
 * Reads the pooling configuration, pools.properties, for the {@link PoolManager}.
 */
public class PoolingConfigurationService extends ServiceAdaptor {

    public String getDescription() {

        return "Pooling Configuration";
    }

    public void initialize(Object obj) {

        // The item is added before loading is tried, so the file's location, or "not found", is
        // listed even when loading fails.
        addConfigurationItem(new PropertyFileConfigurationItem("pools.properties"));
        try {
            PoolManager.getCurrent().setConfiguration(TUFUtils.getInstance().getProperties("pools"));
        } catch (MissingResourceException e) {
            new WarningEvent("tuf", 0, "PoolingConfigurationService", "initialize", "No pools are configured: " + e.getMessage());
        }
        super.initialize(obj);
    }
}
