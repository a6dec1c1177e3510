package cat.cis.tuf.common.logging;

/**
 * The id of the request that the current thread serves, set by the request id filter.
 */
public class RequestIdFactory {

    private static final RequestIdFactory INSTANCE = new RequestIdFactory();

    private ThreadLocal requestId = new ThreadLocal();

    public static RequestIdFactory getInstance() {

        return INSTANCE;
    }

    public void setRequestId(int id) {

        // The id stays with the thread until it is set again.
        requestId.set(new Integer(id));
    }

    /**
     * @return the current thread's request id, 0 outside a request
     */
    public int getRequestId() {

        Integer id = (Integer) requestId.get();
        return id == null ? 0 : id.intValue();
    }
}
