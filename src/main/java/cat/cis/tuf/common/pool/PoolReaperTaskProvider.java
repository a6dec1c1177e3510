package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.scheduler.Task;

/**
 * Makes the scheduled task that runs the {@link PoolReaper}.
 */
public interface PoolReaperTaskProvider {

    /**
     * @param reap the time between two runs, in milliseconds
     */
    Task getPoolReaperTask(long reap);
}
