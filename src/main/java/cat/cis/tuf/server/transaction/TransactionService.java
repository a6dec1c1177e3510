package cat.cis.tuf.server.transaction;

import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

public class TransactionService
	extends
		ServiceAdaptor {
    /**
     * @see ServiceIF#getDescription
     */
	public String getDescription() {
		return "Transaction Service";
	}
    /**
     * Called by <code>ServiceRegistry</code>, this
     * method initializes the service. This could include getting configuration
     * information for services external to the service container. Sometimes
     * it is appropriate to have the client application call this method.
     * @see ServiceIF#initialize
     */
	public void initialize(Object argument) {
        // Registers the transaction monitor servlet as this service's installation check before
        // the base class initializes with the same argument.
        addVerifier(new Verifier("/servlet/cat.cis.tuf.server.tools.TransactionMonitorServlet",
                                 getDescription() + " Installation Verification"));
		super.initialize(argument);
	}
}
