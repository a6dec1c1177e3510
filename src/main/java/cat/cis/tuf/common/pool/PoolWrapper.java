package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.logging.DebugEvent;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A pool of objects of one kind, such as connections to a server, which a subclass creates and
 * closes. Its settings: "max" objects at most (default 10); "wait", how long an allocation waits
 * for a free object, in milliseconds (default 10000); "expiry", how long an object may stay
 * unused before the reaper closes it, in milliseconds (default 300000); "system", true for a
 * pool of the framework's own.
 */
public abstract class PoolWrapper {

    /**
     * Shared by all pools under the PoolWrapper.class lock, so ids differ across pools.
     */
    private static int lastId = 0;

    private String name = null;
    private Properties properties = null;
    private boolean debuggingEnabled = false;
    private Vector objects = new Vector();

    protected PoolWrapper(String name, Properties properties) {

        this.name = name;
        this.properties = properties;
    }

    public String getName() {

        return name;
    }

    public Properties getProperties() {

        return properties;
    }

    /**
     * @return the kind of the pooled objects, such as "LDAPv2"
     */
    public abstract String getWrapperedType();

    public boolean isJDBCPool() {

        return false;
    }

    public boolean isSystem() {

        // Only "true", in any case, makes a system pool; a missing setting means false.
        return Boolean.valueOf(properties.getProperty("system")).booleanValue();
    }

    public boolean isDebuggingEnabled() {

        return debuggingEnabled;
    }

    /**
     * While on, each allocation, return and removal of an object is logged.
     */
    public void setDebuggingEnabled(boolean debuggingEnabled) {

        this.debuggingEnabled = debuggingEnabled;
    }

    /**
     * @return the pooled objects, each a {@link PooledObject}
     */
    public Enumeration getObjects() {

        return ((Vector) objects.clone()).elements();
    }

    protected abstract Object create() throws Exception;

    protected abstract void close(Object object);

    /**
     * @return a free object, a new one if none is free and the pool is not full; else waits for
     *         one to be freed
     * @throws PoolException if none is freed in time, the wait is interrupted (the target is the
     *         InterruptedException) or no object can be created
     */
    public synchronized Object allocate(int reqId) throws PoolException {

        // The deadline is fixed once, so wake-ups do not stretch the wait: with wait 10000, waking
        // at 4000 ms with nothing free leaves 6000.
        long deadline = System.currentTimeMillis() + getSetting("wait", 10000);
        while (true) {
            for (int i = 0; i < objects.size(); i++) {
                PooledObject po = (PooledObject) objects.elementAt(i);
                // A negative request id marks an object free, so callers pass 0 or more.
                if (po.reqId < 0) {
                    return po.use(reqId);
                }
            }
            // Free objects are reused before new ones are made; create() runs while holding the
            // pool's lock, so other callers wait meanwhile.
            if (objects.size() < getSetting("max", 10)) {
                PooledObject po;
                try {
                    po = new PooledObject(create());
                } catch (Exception e) {
                    throw new PoolException(e);
                }
                objects.addElement(po);
                return po.use(reqId);
            }
            // A wake-up with nothing free, spurious or not, loops back to look again.
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new PoolException("No free object in the pool " + name + ".");
            }
            try {
                // Releases the lock, so free and remove can wake this caller.
                wait(left);
            } catch (InterruptedException e) {
                throw new PoolException(e);
            }
        }
    }

    /**
     * Takes an allocated object back.
     */
    public synchronized void free(Object object) {

        // Objects are found by identity; an object the pool does not hold is ignored.
        PooledObject po = find(object);
        if (po != null) {
            debug("free", po.reqId, po + " freed");
            po.reqId = -1;
            // Expiry counts from the moment the object is freed.
            po.since = System.currentTimeMillis();
            notifyAll();
        }
    }

    /**
     * Closes the object with that id and takes it out of the pool, whether in use or not.
     *
     * @return whether the pool held it
     */
    public synchronized boolean remove(int id) {

        // An object still in use is closed too, though its holder keeps the reference.
        for (int i = 0; i < objects.size(); i++) {
            PooledObject po = (PooledObject) objects.elementAt(i);
            if (po.id == id) {
                remove(po);
                return true;
            }
        }
        return false;
    }

    /**
     * Closes an allocated object that can no longer be used and takes it out of the pool.
     */
    public synchronized void discard(Object object) {

        PooledObject po = find(object);
        if (po != null) {
            remove(po);
        }
    }

    /**
     * Closes the objects left unused for longer than the expiry.
     */
    synchronized void reap() {

        // With expiry 300000, an object free for more than five minutes is closed; objects in use
        // are never reaped.
        long oldest = System.currentTimeMillis() - getSetting("expiry", 300000);
        // Goes backwards because each removal shifts the later elements.
        for (int i = objects.size() - 1; i >= 0; i--) {
            PooledObject po = (PooledObject) objects.elementAt(i);
            if (po.reqId < 0 && po.since < oldest) {
                remove(po);
            }
        }
    }

    /**
     * Closes all the objects; the pool creates new ones as they are allocated.
     */
    public synchronized void release() {

        // Objects in use are closed as well.
        for (int i = objects.size() - 1; i >= 0; i--) {
            remove((PooledObject) objects.elementAt(i));
        }
    }

    private void remove(PooledObject po) {

        objects.removeElement(po);
        debug("remove", po.reqId, po + " removed");
        close(po.object);
        // Removing an object frees room under "max", so waiting callers may create one.
        notifyAll();
    }

    private PooledObject find(Object object) {

        for (int i = 0; i < objects.size(); i++) {
            if (((PooledObject) objects.elementAt(i)).object == object) {
                return (PooledObject) objects.elementAt(i);
            }
        }
        return null;
    }

    private long getSetting(String key, long defaultValue) {

        String value = properties.getProperty(key);
        // A value that is not a whole number throws NumberFormatException.
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    private void debug(String method, int reqId, String message) {

        if (debuggingEnabled) {
            // A free object's -1 becomes 0, which Event replaces with the current thread's request
            // id.
            new DebugEvent("tuf", Math.max(reqId, 0), getClass().getName(), method, "Pool " + name + ": " + message);
        }
    }

    /**
     * An object of the pool: its id, and the request it is allocated to (-1 while free) or since
     * when it is free.
     */
    public class PooledObject {

        private int id;
        private Object object;
        private int reqId = -1;
        private long since = System.currentTimeMillis();

        PooledObject(Object object) {

            // Synchronizes on the class because lastId is shared by every pool.
            synchronized (PoolWrapper.class) {
                id = ++lastId;
            }
            this.object = object;
        }

        private Object use(int reqId) {

            this.reqId = reqId;
            since = System.currentTimeMillis();
            debug("allocate", reqId, this + " allocated");
            return object;
        }

        public int getId() {

            return id;
        }

        public String toString() {

            // For example "#3 in use by request 42 since ...", with the time in the default
            // locale's short date and medium time.
            return "#" + id + (reqId < 0 ? " free" : " in use by request " + reqId) + " since "
                + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(since));
        }
    }
}
