/*
 * Owns the lifecycle of the ApplicationManager singleton as a registry service. initialize adds an
 * installation verifier for EMSServlet and starts the manager, and destroy releases it.
 * getConfiguration reports the applications the manager holds. Failures in initialize or destroy
 * are logged as warnings instead of thrown.
 */
package cat.cis.tuf.server.ems;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

import java.util.Enumeration;
import java.util.Vector;

public class EMSService extends ServiceAdaptor
{
	
	public EMSService()
	{
		super();
	}
	
	/**
	 * gets the description
	 *
	 * @return the service description
	 */
	public String getDescription()
	{
		return "Error Management System Service";
	}
	
	/**
	 * destroys the instance
	 */
	
	public void destroy()
	{
		try
		{
			/*
			 * release the Application Manager
			 */
			ApplicationManager.getInstance().destroy();
		}
		catch( Exception e )
		{
			new WarningEvent( "tuf", 0, "EMSService", "destroy",
						  "TUF EMS Service FAILED TO SHUTDOWN PROPERLY.  Exception = " + e.toString() );
		}
	}
	
	/**
	 * initializes the instance
	 */
	
	public void initialize(Object obj)
	{
		try
		{
			/*
			 * add verifier
			 */
			addVerifier( new Verifier( "/servlet/cat.cis.tuf.server.ems.EMSServlet",
									   getDescription() + " Installation Verification" ) );
			
			/*
			 * initialize application manager
			 */
			ApplicationManager.getInstance().initialize();
			
			new InformationalEvent( "tuf", 0, "EMSService", "initialize",
									"TUF EMS Service initialized." );
			// Reached only when the verifier and manager setup succeed, so a failed start leaves
			// the base service uninitialized.
			super.initialize(obj);
		}
		catch( Exception e )
		{
			new WarningEvent( "tuf", 0, "EMSService", "initialize",
						  "TUF EMS Service FAILED TO INITIALIZE.  Exception = " + e.toString() );
		}
	}
	
	public Enumeration getConfiguration()
	{
		Vector v = new Vector();
		// The single Applications item holds a new Vector copied from the manager's collection at
		// the time of the call.
		v.add(new ConfigurationItem("Applications", new Vector(ApplicationManager.getInstance().getApplications())));
		return v.elements();
	}
	
	
}
