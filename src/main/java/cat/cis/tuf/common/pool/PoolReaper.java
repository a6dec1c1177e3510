package cat.cis.tuf.common.pool;

/**
 * The scheduled job that closes the pooled objects that have been left unused for longer than
 * their pool's expiry.
 */
public class PoolReaper implements Runnable {

    /**
     * Runs on the scheduler's thread at the interval set in PoolManager.
     */
    public void run() {

        PoolManager.getCurrent().reap();
    }
}
