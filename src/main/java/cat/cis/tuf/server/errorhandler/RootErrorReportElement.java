package cat.cis.tuf.server.errorhandler;

/**
 * <code>RootErrorReportElement</code> hold the root throwable context of 
 * the wrapped elements held by this object.
 */
public class RootErrorReportElement extends AbstractErrorReportElement
{
	
	public RootErrorReportElement( Throwable throwable )
	{
		super( throwable );
	}
	
	/**
	 *
	 * returns the header for the root error
	 *                      
	 * @return the header text for the root error
	 */	
	public String getStackHeader()
	{
        // With the default text, the element at index 1 gets the header "Root Error-1".
        return getString( "Root.Error", "Root Error-" ) + getIndex();
	}
}
