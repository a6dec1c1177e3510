package cat.cis.tuf.server.filter;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.sys.server.filter.IFilterRegistry;
import cat.cis.tuf.sys.server.filter.TUFFilter;

import java.util.Collection;

import javax.servlet.ServletConfig;

/**
 * The FilterRegistry class provides a shared instance that creates
 * the filter registry object and delegates to it.
 */
public class FilterRegistry implements IFilterRegistry {

	private static final FilterRegistry INSTANCE = new FilterRegistry();

	private IFilterRegistry registry = null;

	public static FilterRegistry getInstance() { return INSTANCE; }

	private IFilterRegistry getFilterRegistry() { return registry; }

	/**
	 * context must be a ServletConfig, or the cast throws ClassCastException. Calling this again
	 * replaces the registry, and filters added to the earlier one are no longer reachable.
	 */
	public void initialize(Object context) {
		ServletConfig config = (ServletConfig)context;

		try {
			registry = (IFilterRegistry)Class.forName(getRegistryClassName(config)).newInstance();
			registry.initialize(context);
		}
		catch (Throwable t) {
			String message = "Exception creating filter registry: " + getRegistryClassName(config) + ", e=" + t.getMessage();

			new FatalEvent("tuf", 0, this.getClass().getName(), "initialize", message, t);

			// The rethrown exception carries only the message text, not t as its cause.
			throw new RuntimeException(message);
		}
	}

	/**
	 * Must follow initialize, because registry stays null until then.
	 */
	public void addFilter(TUFFilter filter) {
		getFilterRegistry().addFilter(filter);
	}

	public Collection getFilters() {
		// If the filter registry has not been initialized yet, we throw a RuntimeException
		//  as we are otherwise unable to be resilient.  This generally happens if the
		//  InitializerServlet is not configured properly.
		if (getFilterRegistry() == null) {
			String message = "The filter registry was not initialized.  Most likely cause is incorrect InitializerServlet configuration.";

			new FatalEvent("tuf", 0, this.getClass().getName(), "getFilters", message);
			throw new RuntimeException(message);
		}

		return getFilterRegistry().getFilters();
	}

	/**
	 * The registry used will depend on the version of the servlet specification supported.
	 *
	 * @param 	config	The ServletConfig from which we will retrieve the registry implementation information.
	 * @return	The name of the class that implements the IFilterRegistry interface.
	 */
	private String getRegistryClassName(ServletConfig config) {
		// Servlet 2.3 or later (for example 2.3, 2.4 or 3.0) gets DefaultFilterRegistry. 2.2 and
		// earlier get WAS40FilterRegistry.
		int major = config.getServletContext().getMajorVersion();
		if (major > 2 || (major == 2 && config.getServletContext().getMinorVersion() >=3))
			return "cat.cis.tuf.sys.server.filter.DefaultFilterRegistry";
		else
			return "cat.cis.tuf.sys.server.filter.WAS40FilterRegistry";
	}
}
