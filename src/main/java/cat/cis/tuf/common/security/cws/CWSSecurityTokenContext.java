package cat.cis.tuf.common.security.cws;

/**
 * The CWS security token of the current thread's request, which calls to other services made on
 * the request's behalf carry.
 */
public class CWSSecurityTokenContext {

    /**
     * Each thread gets its own context on first use, so getCurrent never returns null.
     */
    private static final ThreadLocal CURRENT = new ThreadLocal() {
        protected Object initialValue() {
            return new CWSSecurityTokenContext();
        }
    };

    private CWSSecurityToken token = null;

    /**
     * @return the context of the current thread
     */
    public static CWSSecurityTokenContext getCurrent() {

        return (CWSSecurityTokenContext) CURRENT.get();
    }

    /**
     * The token stays with this thread until it is set again.
     */
    public void setToken(CWSSecurityToken token) {

        this.token = token;
    }
}
