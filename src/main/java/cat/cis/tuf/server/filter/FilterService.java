package cat.cis.tuf.server.filter;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * This implementation of the Service interface serves as
 * way of holding the objects in the Filter Registry.
 * These objects are then retrieved by the TUFMasterFilter.
 */
public class FilterService extends ServiceAdaptor {

	public String getDescription() {
		return "Filter Service";
	}

	/**
	 * Initiates the filter registry.
	 */
	public void initialize(Object obj) {
		// FilterRegistry has already logged its own failure, so one initialization error yields
		// two fatal events. Only the message is rethrown.
		try {
			FilterRegistry.getInstance().initialize(obj);
		}
		catch (Throwable t) {
			new FatalEvent("tuf", 0, this.getClass().getName(), "initialize", "Exception initializing filter registry. e="+t);

			throw new RuntimeException(t.getMessage());
		}
	}

}
