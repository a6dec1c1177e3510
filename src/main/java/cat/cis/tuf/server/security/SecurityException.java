package cat.cis.tuf.server.security;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.util.TUFException;

public class SecurityException extends TUFException
{
  private Event event;
  
  public SecurityException()
  {
  }

  public SecurityException( Event event )
  {
  	// Only this constructor stores an event; it passes no message or cause to the parent, and the
  	// other constructors leave getEvent null.
  	setEvent( event );
  }

  public SecurityException( String msg )
  {
    super( msg );
  }

  public SecurityException( Exception e )
  {
    super( e );
  }

  public SecurityException( Exception e, String msg )
  {
    super(e, msg );
  }

  /**
   * Get the event for this exception
   */
  public Event getEvent()
  {
  	return event;
  }

  /**
   * Set the value of the event for this exception
   * @param e
   */
  private void setEvent( Event e )
  {
  	event = e;
  }
}
