package cat.cis.tuf.server.errorhandler;

import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.util.TUFServerUtil;

/**
 * <code>AbstractErrorReportElement</code> is the base class for root and wrapped
 * error stack elements.
 */
public abstract class AbstractErrorReportElement
{
// Instance Variables ----------------------------------------------------------	
	private int        index     = 0;
	/**
	 * Not checked for null; getMessage and getStackTrace throw NullPointerException if it is null.
	 */
	private Throwable  throwable = null;
	
// Constructors ----------------------------------------------------------------
	public AbstractErrorReportElement( Throwable throwable )
	{
		super();
		this.throwable = throwable;
	}
// Public Methods --------------------------------------------------------------	
	/**
	 * returns the index of this stack element.
	 * 
	 * @returns the index of this element
	 */
	public int getIndex()
	{
		// Stays 0 until setIndex is called. ErrorFormatter numbers elements starting at 1.
		return index;
	}
	
	/**
	 * returns the message for this stack element
	 * 
	 * @returns the message associated with this exception,
	 *          this value is null if there is no message.
	 */
	public String getMessage()
	{
		return throwable.getMessage();
	}
	
	/**
	 * returns the header for this stack element
	 *                      
	 * @return the header associated with this stack element
	 */	
	public abstract String getStackHeader();
	
	/**
	 * returns the textual stack trace for this exception
	 *                      
	 * @return the stack trace for this element
	 */
	public String getStackTrace()
	{
		return TUFUtils.getInstance().generateExceptionDetails( throwable );
	}
// Protected Methods -----------------------------------------------------------	
	/**
	 *  returns the requested Java Resource String
	 *
	 * @param key the lookup string to access the resource
	 * @param defaultValue the default message if no resource is found for the key
	 *
	 * @return the requested string
	 */
	protected String getString( String key, String defaultValue )
	{
		// Looked up through the server's error report NLS provider, with defaultValue as the
		// fallback.
		return TUFServerUtil.getInstance().getErrorReportNLSProvider().getString( key, defaultValue );
	}
	
	/**
	 * sets the index of this element.
	 */
	protected void setIndex( int newIndex )
	{
		this.index = newIndex;
	}
}
