package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * Makes the pools of the pooling configuration at start, and closes them at the end.
 */
public class PoolingService extends ServiceAdaptor {

    public String getDescription() {

        return "Pooling Service";
    }

    public void initialize(Object obj) {

        // Registry initializes in the order services were added, so PoolingConfigurationService
        // must be added first to supply this configuration.
        PoolManager.getCurrent().initialize();
        super.initialize(obj);
    }

    public void destroy() {

        PoolManager.getCurrent().release();
    }
}
