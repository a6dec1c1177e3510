package cat.cis.tuf.server.ems;

import cat.cis.tuf.server.util.TUFServerUtil;

/**
 * Formats trigger notifications as an HTML page.
 */
public class WebLogRecordHandler extends LogRecordHandler
{
	
	public WebLogRecordHandler()
	{
		super();
	}
	
	/**
	 * constructor with a preset event type class name
	 */
	public WebLogRecordHandler(String newEventTypeClassName)
	{
		super( newEventTypeClassName );
	}
	
	/**
	 * builds a message from finding a trigger
	 *
	 * @param record       a reference to the offending record
	 * @param appId        the appId of the offending record
	 * @param monitorName  the monitor name
	 * @return a stringified message
	 */
	
	protected String getMessage( Record record, String appId, String monitorName )
	{
		TUFServerUtil.getInstance().getProperties( appId ).getProperty( "msgType" );
		StringBuffer message = new StringBuffer();
		message.append( "<HTML><HEAD><TITLE>EMS Notification</TITLE></HEAD><BODY>" );
		message.append( "<P>The following trigger was found while scanning component " + monitorName + ": <BR>" );
		message.append( record.toString() );
		message.append( "</P>" );
		message.append( "<BR>" );
		message.append( "<BR>" );
		message.append( "<P>" );
		message.append( "You can review the TUF Log file by accessing the url below." );
		message.append( "<BR>" );
		// The link is always plain http, built from the server's host name and root URI, followed
		// by the record's appId and a dayOffset of 0.
		message.append( "http://" + TUFServerUtil.getInstance().getHostName() + TUFServerUtil.getInstance().getRootURI() + "/servlet/cat.cis.tuf.server.tools.LogServlet?appId=");
		message.append( appId );
		message.append( "&dayOffset=0" );
		message.append( "</BODY></HTML>" );
		return message.toString();
	}
	
}
