package cat.cis.tuf.server.pool;

import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.pool.PoolingService;

/**
 * <p>A pooling service provides a framework for handling the complex issues of managing
 * a pool of open objects that represent a constrained server resource, for example
 * concurrent database and LDAP connections.  These issues include application-estimated
 * object lifetimes, server-managed object sharing, connectivity checking, and allowed
 * concurrent object instances.
 *
 *
 */

public class ServerPoolingService extends PoolingService
{
	/**
	 * Default constructor for configuring this service
	 */
	public ServerPoolingService() {
		super();
	}

	/**
	 * Initialize the pooling service
	 * 
	 * @param obj the service configuration entry
	 */
	public void initialize(Object obj)
	{
		// Base initialization must come first so PoolManager.getCurrent() sees a configured
		// service when the reaper provider is set.
		try
		{
			// Initialize the base service.
			super.initialize(obj);

			// Set our custom reaper task provider.
			PoolManager.getCurrent().setPoolReaperTaskProvider (new ServerPoolReaperTaskProvider());
		}
		catch (Exception t)
		{
			// Any failure is swallowed; initialize returns normally even if the service did not
			// start.
			new WarningEvent("tuf", 0, this.getClass().getName(), "initialize", 
				"TUF Pooling Service FAILED TO INITIALIZE.  Exception = " + t
			);
		}
	}

} // ServerPoolingService
