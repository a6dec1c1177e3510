package cat.cis.tuf.server.errorhandler;

/**
 * <code>WrappedErrorReportElement</code> holds the wrapped exception
 * context of a servlet exception chain.
 */
public class WrappedErrorReportElement extends AbstractErrorReportElement
{
public WrappedErrorReportElement( Throwable throwable )
{
	super( throwable );
}

/**
 *
 * returns the header for a wrapped error
 *                      
 * @return the header text for a wrapped error
 */	
public String getStackHeader()
{
	// With the default text, the element at index 2 gets the header "Wrapped Error-2".
	return getString( "Wrapped.Error", "Wrapped Error-" ) + getIndex();
}
}
