package cat.cis.tuf.common.directory;

/**
 * Where a change of the directory's groups comes from: the caller's address. In server mode
 * each request thread has its own context; otherwise one context serves the whole program.
 */
public class GroupModificationContext {

    private static boolean serverMode = false;
    private static final GroupModificationContext SHARED = new GroupModificationContext();
    /**
     * In server mode each thread gets its own context on first use.
     */
    private static final ThreadLocal CURRENT = new ThreadLocal() {
        protected Object initialValue() {
            return new GroupModificationContext();
        }
    };

    private String ipAddress = null;

    public static GroupModificationContext getCurrent() {

        return serverMode ? (GroupModificationContext) CURRENT.get() : SHARED;
    }

    /**
     * From now on each thread has its own context.
     */
    public void setServerMode() {

        // Static and never reset: once set, every caller gets its thread's context instead of the
        // shared one.
        serverMode = true;
    }

    public void setIPAddress(String ipAddress) {

        this.ipAddress = ipAddress;
    }
}
