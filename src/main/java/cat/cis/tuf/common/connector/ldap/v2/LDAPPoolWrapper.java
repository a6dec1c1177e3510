/*
 * Searches and reads share one private loop that allocates a pooled connection, runs a search
 * request and records figures in six histograms. Most figures are keyed by "host:port:method";
 * allocations are keyed by "host:port" alone, and exceptions have the result code's name appended.
 * A connection whose result code marks it unusable is discarded and the request retried on a fresh
 * allocation; a usable one goes back to the pool.
 */
package cat.cis.tuf.common.connector.ldap.v2;

import cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowHistogram;
import cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowValueHistogram;
import cat.cis.tuf.common.logging.RequestIdFactory;
import cat.cis.tuf.common.pool.PoolException;
import cat.cis.tuf.common.pool.PoolWrapper;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.Properties;

/**
 * A pool of connections to an LDAP server ("host", "port"), which searches and reads with them
 * and keeps the figures of the LDAP performance monitor: the time each operation takes, the
 * connections allocated, the exceptions, the operations that failed, the waits for a connection
 * that were interrupted, and the operations retried on a new connection ("retries" times at
 * most, default 1) after their connection was lost.
 */
public class LDAPPoolWrapper extends PoolWrapper {

    /**
     * Durations are in milliseconds. For example, 120 ms is above 9 and 49 but not above 249, so
     * it lands in {50, 249}; anything above 59999 falls in the last bin.
     */
    private MultiRowValueHistogram perfHisto = new MultiRowValueHistogram(new long[][] {
        { 0, 9 }, { 10, 49 }, { 50, 249 }, { 250, 999 }, { 1000, 4999 }, { 5000, 59999 } });
    private MultiRowHistogram allocHisto = new MultiRowHistogram();
    private MultiRowHistogram exceptionHisto = new MultiRowHistogram();
    private MultiRowHistogram failureHisto = new MultiRowHistogram();
    private MultiRowHistogram interruptHisto = new MultiRowHistogram();
    private MultiRowHistogram retryHisto = new MultiRowHistogram();

    public LDAPPoolWrapper(String name, Properties properties) {

        super(name, properties);
    }

    public String getWrapperedType() {

        return "LDAPv2";
    }

    protected Object create() throws LDAPException {

        // The port is trimmed before parsing; a non-numeric port makes Integer.parseInt throw
        // NumberFormatException.
        return new LDAPConnection(getProperties().getProperty("host"), Integer.parseInt(getProperties().getProperty("port").trim()));
    }

    protected void close(Object connection) {

        ((LDAPConnection) connection).close();
    }

    /**
     * @return the entries under the base that match the filter, with those attributes (all when
     *         null); sizeLimit 0 means no limit
     */
    public SearchResult search(String base, String filter, int sizeLimit, String[] attributes) throws PoolException {

        return execute("search", base, SearchScope.SUB, filter, sizeLimit, attributes);
    }

    /**
     * @return the entry with that DN, with those attributes
     */
    public SearchResultEntry read(String dn, String[] attributes) throws PoolException {

        // Base scope with (objectClass=*) returns at most the entry itself; get(0) throws
        // IndexOutOfBoundsException if the list comes back empty.
        return execute("read", dn, SearchScope.BASE, "(objectClass=*)", 0, attributes).getSearchEntries().get(0);
    }

    private SearchResult execute(String method, String base, SearchScope scope, String filter, int sizeLimit, String[] attributes)
        throws PoolException {

        String server = getProperties().getProperty("host") + ":" + getProperties().getProperty("port");
        String type = server + ":" + method;
        // The loop has no exit test and ends only by return or throw. With the default of 1, a
        // lost connection is retried once; the second loss then fails. With "0", there is no
        // retry.
        for (int retries = Integer.parseInt(getProperties().getProperty("retries", "1").trim());; retries--) {
            LDAPConnection connection;
            try {
                connection = (LDAPConnection) allocate(RequestIdFactory.getInstance().getRequestId());
            } catch (PoolException e) {
                // An interrupted wait is counted as an interrupt and also as a failure, and the
                // original PoolException is rethrown.
                if (e.getTargetException() instanceof InterruptedException) {
                    interruptHisto.add(type, 1);
                }
                failureHisto.add(type, 1);
                throw e;
            }
            allocHisto.add(server, 1);
            long start = System.currentTimeMillis();
            try {
                // A null attribute list becomes an empty array, which in LDAP asks for all user
                // attributes.
                SearchRequest request = new SearchRequest(base, scope, filter, attributes == null ? new String[0] : attributes);
                request.setSizeLimit(sizeLimit);
                SearchResult result = connection.search(request);
                // The time is taken before free, so returning the connection to the pool is not
                // part of the measurement.
                perfHisto.add(type, System.currentTimeMillis() - start);
                free(connection);
                return result;
            } catch (LDAPException e) {
                perfHisto.add(type, System.currentTimeMillis() - start);
                exceptionHisto.add(type + ":" + e.getResultCode().getName(), 1);
                // Errors such as a missing entry leave the connection usable, so it is freed and
                // the call fails without a retry; only an unusable connection is discarded and may
                // be retried.
                if (e.getResultCode().isConnectionUsable()) {
                    free(connection);
                } else {
                    discard(connection);
                    if (retries > 0) {
                        retryHisto.add(type, 1);
                        continue;
                    }
                }
                // Reached both for usable-connection errors and once the retries are used up.
                failureHisto.add(type, 1);
                throw new PoolException(e);
            }
        }
    }

    public MultiRowValueHistogram getPerfHisto() {

        return perfHisto;
    }

    public MultiRowHistogram getAllocHisto() {

        return allocHisto;
    }

    public MultiRowHistogram getExceptionHisto() {

        return exceptionHisto;
    }

    public MultiRowHistogram getFailureHisto() {

        return failureHisto;
    }

    public MultiRowHistogram getInterruptHisto() {

        return interruptHisto;
    }

    public MultiRowHistogram getRetryHisto() {

        return retryHisto;
    }
}
