package cat.cis.tuf.sys.server.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The chain a framework filter is given, to pass the request on.
 */
public interface TUFFilterChain {

    /**
     * Passes the request to the next filter of the chain.
     */
    void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException;
}
