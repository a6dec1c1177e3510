/*
 * Starts the shared BatchScheduler when the registry initializes this service and stops it on
 * destroy. The task provider is only listed, by its class name, as a configuration item.
 */
package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.server.scheduler.ServerPersistentTaskProvider;

/**
 * Starts the {@link BatchScheduler}, and stops it at the end.
 */
public class BatchSchedulerService extends ServiceAdaptor {

    private ServerPersistentTaskProvider taskProvider = null;

    public BatchSchedulerService(ServerPersistentTaskProvider taskProvider) {

        this.taskProvider = taskProvider;
    }

    public String getDescription() {

        return "Batch Scheduler";
    }

    public void initialize(Object obj) {

        // getClass needs a non-null provider, so a service built with null makes initialize throw.
        addConfigurationItem(new ConfigurationItem("Persistent task provider", taskProvider.getClass().getName()));
        BatchScheduler.getInstance().start();
        super.initialize(obj);
    }

    public void destroy() {

        // stop cancels the timer that start made, so it relies on initialize having run first.
        BatchScheduler.getInstance().stop();
    }
}
