package cat.cis.tuf.server.filter;

import cat.cis.tuf.sys.server.filter.TUFFilterChainImpl;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The TUFExtendedFilterChainImpl is used by the TUF Master filter object to allow for proper
 * ordering of the execution of registered filters in a chain.  This is done by delaying the execution
 * of the original filter chain of servlet container until after the execution of the TUF registered filters.
 */
public class TUFExtendedFilterChainImpl extends TUFFilterChainImpl {

	/**
	 * The original filter chain passed into the TUF Master filter.
	 */
	private FilterChain chain = null;

	/**
	 * Flag indicating if the filter chain has already been processed.
	 */
	private boolean chainProcessed = false;

	/**
	 * Constructs a new chain with the specified {@link FilterChain}
	 *
	 * @param newFilters The list of filters to be processed.
	 * @param newChain The chain containing additional filters that should
	 *					be processed after the filters in newFilters.
	 */
	protected TUFExtendedFilterChainImpl(ArrayList newFilters, FilterChain newChain) {
		// TUFMasterFilter builds a new chain for each request, so chainProcessed starts false and
		// covers only that request.
		super(newFilters);
		setChain(newChain);
	}

	/**
	 * Gets the original filter chain passed into the TUF Master filter.
	 *
	 * @return The original chain object.
	 */
	private FilterChain getChain() { return chain; }

	/**
	 * Sets the reference to the original filter chain passed into the TUF Master filter.
	 *
	 * @param chain The original chain object.
	 */
	private void setChain(FilterChain chain) { this.chain = chain; }

	/**
	 * Allow the base class to execute the registered filter list, then delegates to the original
	 * filter chain after those registered filters have been iterated.
	 *
	 * @param request The request object passed into the first filter.
	 * @param response 	The response object in use during the request processing.
	 */
	public void doFilter(ServletRequest request, ServletResponse response)
		throws IOException, ServletException {

		// isEndOfChain comes from the base class. The container chain runs only when it reports
		// true after the registered filters return.
		super.doFilter(request, response);

		// Proceed to original chain if we are at the end of the registered filter list.
		if (isEndOfChain()) {
			// Guard against multiple invocations of the original chain (or thwart accidental recursion).
			if (!isChainProcessed()) {
				// The flag is set only after the container chain returns, so it stays false if
				// that chain throws.
				getChain().doFilter(request, response);
				setChainProcessed(true);
			}
		}
	}

	/**
	 * Returns true if the original filter chain has already been processed.
	 * This is to ensure we don't get into a recursive loop through the original chain.
	 *
	 * @return 	true if the original chain has already been processed, false otherwise.
	 */
	private boolean isChainProcessed() { return chainProcessed; }

	/**
	 * Sets the processed flag.
	 *
	 * @param chainProcessed The new value of the flag.
	 */
	private void setChainProcessed(boolean chainProcessed) { this.chainProcessed = chainProcessed; }

}
