package cat.cis.tuf.server.errorhandler;

import cat.cis.tuf.common.logging.Event;

import javax.servlet.ServletException;

public class LogEventExceptionAdaptor extends  ServletException
{
	private Event event = null;
	
	public LogEventExceptionAdaptor( Event ev )
	{
		// The event's throwable is the root cause that the error page reports.
		super( ev.getThrowable() );
		event = ev;
	}
	/**
	 * returns the message associated with this exception
	 * 
	 * @returns the message or null
	 */
	public String getMessage()
	{
		// Comes from the event's raw message, not from the wrapped throwable.
		return event.getRawMessage();
	}
}
