/*
 * Names the JSP calendar service and, on initialize, adds a verifier for its example page, then
 * lets the base adaptor initialize.
 */
package cat.cis.tuf.server.calendar;

import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

public class CalendarService extends ServiceAdaptor
{
public String getDescription()
{
	return "JSP Calendar Service";
}
public void initialize( Object context )
{
	// The label is built from getDescription, so changing the description changes it too.
	addVerifier( new Verifier(	
					"/tuf/calendar/example.html",
					getDescription() + " Installation Verification"
					)
				);
	super.initialize( context );				
}

}
