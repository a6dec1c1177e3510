package cat.cis.tuf.server.logging;

import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.server.filter.FilterRegistry;

/**
 * ThreadLocalRequestIdService is a service which registers the LoggingRequestIDFilter
 * so that a request id is set for each request.
 */


public class ThreadLocalRequestIdService extends ServiceAdaptor{

	/**
	 * initialize adds the filter before the base class runs and needs FilterRegistry to be
	 * initialized first.
	 */
	public String getDescription() {
		return "Thread Local RequestId";
	}

   /**
	 * Adds the filter to the FilterRegistry.
	 *
	 */
	public void initialize(Object obj) {
		// Add it to the list so other filters and servlets can use the requestId.
	   	FilterRegistry.getInstance().addFilter(new LoggingRequestIDFilter());

		// Call base class implementation
		super.initialize(obj);
	}
}
