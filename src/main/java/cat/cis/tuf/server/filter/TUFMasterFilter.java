package cat.cis.tuf.server.filter;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * TUFMasterFilter, as the name would indicate, is the master filter for the framework.
 *  It is the filter to be configured with the container.
 *  TUFMasterFilter builds a list of the filters held by the <code>FilterRegistry</code>,
 *  however does not provide any additional functionality.
 */
public class TUFMasterFilter implements Filter {

	/**
	 * The filters are read from the registry for each request, as the services register them
	 * after the container has initialized this filter.
	 */
	public void init(FilterConfig config) throws ServletException {
	}

	/**
	 * Runs the request through the registered filters, then through the original filter chain.
	 *
	 * @param request 	The servlet request object for the filters to process during the chain of filter
	 *					processing.
	 * @param response 	The servlet response object returned to the servlet container after processing
	 *					of the response.
	 * @param chain 	The original list of filters (as specified by the servlet specification).  The
	 *					original chain will be invoked after the processing of all filters registered with
	 *					the TUF framework.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain ) throws IOException, ServletException {
		// Each request walks its own copy of the registered filters, so a filter added later
		// applies from the next request on. getFilters throws RuntimeException if the registry was
		// never initialized.
		TUFExtendedFilterChainImpl tufChain = new TUFExtendedFilterChainImpl(
			new ArrayList(FilterRegistry.getInstance().getFilters()), chain );
		tufChain.doFilter(request, response);
	}

	/**
	 * <b>This implementing method does not perform any processing.</b>
	 */
	public void destroy() {
		// do nothing
	}
}
