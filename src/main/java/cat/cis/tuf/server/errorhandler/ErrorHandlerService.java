/*
 * Registers the error handler as a registry service. On initialize it adds a verifier for the test
 * servlet and publishes the NLS string provider and ErrorHandler's configuration items before
 * calling the base initialize.
 */
package cat.cis.tuf.server.errorhandler;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.Iterator;
import java.util.Vector;

public class ErrorHandlerService extends ServiceAdaptor {

	// Instance Variables --------------------------------------------------
	private Vector verifiers = null;
	
	// Constructor ---------------------------------------------------------
	public ErrorHandlerService()
	{
		super();
	}
	
	
	public String getDescription()
	{
		return "Error Handler Service";
	}
	
	/**
	 * initializes the error handler service.
	 */
	public void initialize(Object obj)
	{
		
		addVerifier( new Verifier( "/servlet/cat.cis.tuf.examples.ErrorHandlerTestServlet",
				getDescription() + " Installation Verification" ) );
		
		addConfigurationItem(
                  new ConfigurationItem( "NLS String Provider",
								   TUFServerUtil.getInstance().
                                    getErrorReportNLSProvider() ) );
		
		// These items are read from ErrorHandler's static fields at this moment, so they show the
		// defaults unless the servlet's init has already run. Nothing here catches exceptions, so
		// a failure propagates to the caller.
		Iterator iter = ErrorHandler.getConfigItems().iterator();
		while (iter.hasNext()){
			addConfigurationItem((ConfigurationItem)iter.next());
		}
		
		super.initialize(obj);
	}
}
