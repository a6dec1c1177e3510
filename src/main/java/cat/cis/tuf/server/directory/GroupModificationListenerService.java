/*
 * Switches GroupModificationContext to server mode and registers GroupModificationEventFilter with
 * the filter registry, so requests passing through the registry record their remote address for
 * group modification events.
 */
package cat.cis.tuf.server.directory;

import cat.cis.tuf.common.directory.GroupModificationContext;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.server.filter.FilterRegistry;

public class GroupModificationListenerService  extends ServiceAdaptor 
{

    /**
     * GroupModificationListenerService constructor.
     */
    public GroupModificationListenerService() 
	{
		super();
	}


public String getDescription() {
    return "Group Modification Event Context Listener";
}


public void initialize(Object obj) {
	try
	{
		GroupModificationContext.getCurrent().setServerMode();
		FilterRegistry.getInstance().addFilter(new GroupModificationEventFilter());
		new InformationalEvent( "tuf", 0, "GroupModificationListenerService", "initialize",
                   				"TUF Group Modification Event Listener initialized." );
		// The base initialize runs only after every step above succeeds; if any step throws, a
		// warning is logged and the base step is skipped.
		super.initialize(obj);
	 }
	 catch( Exception t )
	 {
		 new WarningEvent( "tuf", 0, "GroupModificationListenerService", "initialize",
               "TUF Group Modification Event Listener FAILED TO INITIALIZE.  "
               + "Exception = " + t.toString() );
	 }
}
}
