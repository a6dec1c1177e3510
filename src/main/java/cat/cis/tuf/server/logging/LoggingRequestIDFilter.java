package cat.cis.tuf.server.logging;

import cat.cis.tuf.common.logging.RequestIdFactory;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.sys.server.filter.TUFFilter;
import cat.cis.tuf.sys.server.filter.TUFFilterChain;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * LoggingRequestIDFilter sets the thread local request id at the beginning
 * of the request process.
 */

public class LoggingRequestIDFilter implements TUFFilter {

    /**
    * executes this filter
    */
    public void doFilter(ServletRequest request, ServletResponse response, TUFFilterChain filterChain) throws IOException,ServletException {

		// Set the request id for the thread
		RequestIdFactory.getInstance().setRequestId(Counter.getNext());

		// Continue on to remaining filters
	    filterChain.doFilter(request, response);
    }
}
