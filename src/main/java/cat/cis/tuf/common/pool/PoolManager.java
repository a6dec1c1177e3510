package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.Task;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The pools of the application, made from the pooling configuration: "pools" lists their names;
 * for each, "<name>.class" is the {@link PoolWrapper} subclass (a constructor taking the name and
 * the settings) and "<name>.<setting>" its settings. "reaper.interval" is the time between two
 * runs of the {@link PoolReaper}, in milliseconds (default 60000).
 */
public class PoolManager {

    private static final PoolManager CURRENT = new PoolManager();

    private Properties configuration = new Properties();
    private Vector pools = new Vector();
    private PoolReaperTaskProvider reaperTaskProvider = null;
    private Task reaper = null;

    public static PoolManager getCurrent() {

        return CURRENT;
    }

    public void setConfiguration(Properties configuration) {

        this.configuration = configuration;
    }

    /**
     * Makes the configured pools; a pool that cannot be made is logged and left out.
     */
    public synchronized void initialize() {

        // Pool names may be split by spaces or commas.
        for (StringTokenizer st = new StringTokenizer(configuration.getProperty("pools", ""), " ,"); st.hasMoreTokens();) {
            String name = st.nextToken();
            Properties settings = new Properties();
            for (Enumeration e = configuration.propertyNames(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                // The dot keeps a pool "db" from taking the settings of "db2"; "db.max=5" reaches
                // the pool as "max=5".
                if (key.startsWith(name + ".")) {
                    settings.setProperty(key.substring(name.length() + 1), configuration.getProperty(key));
                }
            }
            try {
                // Without a "class" setting, forName fails on null; that error, like any other
                // here, is logged and the pool is left out.
                Class c = Class.forName(settings.getProperty("class"));
                // Pools are kept in the order listed.
                pools.addElement(c.getConstructor(new Class[] { String.class, Properties.class }).newInstance(new Object[] { name, settings }));
            } catch (Exception e) {
                new FatalEvent("tuf", 0, "PoolManager", "initialize", "Could not make the pool " + name + ": " + e, e);
            }
        }
    }

    /**
     * Closes the objects of all the pools and drops the pools.
     */
    public synchronized void release() {

        for (int i = 0; i < pools.size(); i++) {
            ((PoolWrapper) pools.elementAt(i)).release();
        }
        pools.removeAllElements();
    }

    /**
     * @return the pools, each a {@link PoolWrapper}
     */
    public Enumeration getPools() {

        // A copy, so pools can be released or added while a caller goes through them.
        return ((Vector) pools.clone()).elements();
    }

    /**
     * @return the pool of that name, or null if there is none
     */
    public PoolWrapper getPoolWrapper(String name) {

        // By exact, case-sensitive name; the first match wins.
        for (Enumeration e = getPools(); e.hasMoreElements();) {
            PoolWrapper pool = (PoolWrapper) e.nextElement();
            if (pool.getName().equals(name)) {
                return pool;
            }
        }
        return null;
    }

    /**
     * Closes the objects of the pool of that name.
     */
    public void resetPool(String name) throws PoolException {

        // The pool stays registered and makes new objects when next asked.
        getExistingPool(name).release();
    }

    /**
     * @return an object of the pool of that name (see {@link PoolWrapper#allocate(int)})
     */
    public Object allocate(String name, int reqId) throws PoolException {

        return getExistingPool(name).allocate(reqId);
    }

    private PoolWrapper getExistingPool(String name) throws PoolException {

        PoolWrapper pool = getPoolWrapper(name);
        if (pool == null) {
            throw new PoolException("There is no pool " + name + ".");
        }
        return pool;
    }

    /**
     * @return the scheduled reaper task, or null before it is scheduled
     */
    public Object getReaper() {

        return reaper;
    }

    /**
     * Sets what makes the reaper task, and schedules the reaper with it.
     */
    public void setPoolReaperTaskProvider(PoolReaperTaskProvider provider) {

        // The provider must be set before scheduleReaperTask is called on its own, since that call
        // uses it directly.
        reaperTaskProvider = provider;
        scheduleReaperTask();
    }

    /**
     * Schedules the reaper task anew, in place of the one scheduled before.
     */
    public synchronized void scheduleReaperTask() {

        // The old task is removed first so that only one reaper runs.
        if (reaper != null) {
            BatchScheduler.getInstance().removeTask(reaper);
        }
        // The interval must be a whole number, surrounding spaces allowed; any other text throws
        // NumberFormatException.
        reaper = reaperTaskProvider.getPoolReaperTask(Long.parseLong(configuration.getProperty("reaper.interval", "60000").trim()));
        BatchScheduler.getInstance().addTask(reaper);
    }

    void reap() {

        // Each pool reaps under its own lock, so one busy pool does not hold up the others.
        for (Enumeration e = getPools(); e.hasMoreElements();) {
            ((PoolWrapper) e.nextElement()).reap();
        }
    }
}
