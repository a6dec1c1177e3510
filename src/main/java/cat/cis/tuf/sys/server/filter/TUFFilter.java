package cat.cis.tuf.sys.server.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A framework filter, registered with the filter registry and run by the master filter. It
 * passes the request on through the chain, or blocks it by not doing so.
 */
public interface TUFFilter {

    /**
     * Calling chain.doFilter passes the request on. Returning without that call blocks the
     * request, and the rest of the chain never runs.
     */
    void doFilter(ServletRequest request, ServletResponse response, TUFFilterChain chain) throws IOException, ServletException;
}
