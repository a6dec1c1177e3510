package cat.cis.tuf.server.security;

import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.persistence.PersistenceException;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.ForeverDurationPolicy;
import cat.cis.tuf.common.scheduler.MillisecondFrequencyPolicy;
import cat.cis.tuf.common.scheduler.Owner;
import cat.cis.tuf.common.scheduler.Schedule;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TransientTask;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.MissingResourceException;

public abstract class SecurityWrapperRefresher implements Runnable {

    /**
     * One hour in milliseconds, for example 60 * 60 * 1000 = 3600000.
     */
    private static final long DEFAULT_REFRESH_RATE = 3600000;
    
    /**
    * Base Constructor.
    */
    protected SecurityWrapperRefresher() throws SecurityException {
        super();
        // Calls the abstract getScanRate from the base constructor, before subclass fields are
        // initialized, so getScanRate must not depend on subclass instance state.
        scheduleRefresher();
    }

    
    /**
    * Registers the refreshable object with
    * the parent security wrapper.
    * @param wrapper An object implementing the Refreshable interface.
    */
    public static void register(Refreshable wrapper) {
        // Requires SecurityWrapper.setInstance to have run already; otherwise this throws
        // NullPointerException.
        SecurityWrapper.getInstance().registerWrapper(wrapper);
    }
    
    /**
     * Returns the value of the refresh parameter.
     */
    protected abstract long getScanRate();

    /**
     * Returns the scan rate configured for an implementation
     */
    protected long getScanRate(String tufPropertyBundle, String scanRateProperty) {
        String rateProperty = null;

        try {
            rateProperty = (String)TUFServerUtil.getInstance().getProperties(tufPropertyBundle).get(scanRateProperty);
        } catch (MissingResourceException e) {}
        if ((rateProperty == null) || (rateProperty.equals(""))) {
            return DEFAULT_REFRESH_RATE;
        } else {
            // A non-numeric value throws NumberFormatException, which propagates out of the
            // constructor.
            return new Long(rateProperty).longValue();
        }
    }

    /**
    * Called when the cache should be flushed.
    */
    public void run() {
        SecurityWrapper.getInstance().refresh();
    }

    /**
     * Schedules the current instance with the scheduler so that it can run at the specified rate.
     * This method will be called at the end of the constructor.
     */
    protected void scheduleRefresher() throws SecurityException {                         
        Owner owner = null;
        try {
            owner = new Owner(new Group ("ADE-Tufadmin"));
        } catch (PersistenceException pe) {
            new WarningEvent(
                "tuf", 
                0, 
                "SecurityWrapperRefresher", 
                "scheduleRefresher", 
                "Failed to set batch task owner, exception = " + pe);
        }
        Task t = new TransientTask (
            new Schedule (
                new ForeverDurationPolicy (), 
                new MillisecondFrequencyPolicy((int) getScanRate())), 
            this, 
            "TUF Security Wrapper Cache Refresher", 
            "Internal TUF job to periodically flush the caches associated with the security wrapper.", 
            owner);
        BatchScheduler.getInstance().addTask(t);
    }
}
