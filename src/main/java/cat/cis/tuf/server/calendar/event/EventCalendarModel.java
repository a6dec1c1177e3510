package cat.cis.tuf.server.calendar.event;

import cat.cis.tuf.server.calendar.CalendarModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/***************************************************************************
* EventCalendarModel extends the CalendarModel with a set of CalendarEvents
* keyed by date.
*/
public class EventCalendarModel extends CalendarModel
{
    /**
     * One event per day: a second event on the same date replaces the first.
     */
    private Hashtable events = new Hashtable();
    private final static int DAYS_PER_WEEK = 7;

    //  The session key
    public static final String SESSION_KEY = "eventCalendarModel";

    /**
     * Month, day and year only, so events at different times on the same day share a key, e.g. a
     * 09:00 and a 17:30 event on 5 March 2024 both map to "03052024".
     */
    private final static String KEY_FORMAT = "MMddyyyy";

/***************************************************************************
* Creates an EventCalendarModel with the default settings
*/
public EventCalendarModel()
{
    super();
}

/***************************************************************************
* Creates an EventCalendarModel for the given locale
*/
public EventCalendarModel( Locale loc )
{
    super(loc);
}

/***************************************************************************
* Creates an EventCalendarModel for the given locale and calendar
*/
public EventCalendarModel( Locale loc, Calendar cal )
{
    super(loc,cal);
}

/***************************************************************************
* Adds a CalendarEvent to the list of events to be displayed
*<p>
* @param newEvent the CalendarEvent to add to the list
*/
public void addEvent( CalendarEvent newEvent )
{
    // first generate the key from the newEvent
    String key = generateKey(newEvent.getEventDate());

    // Add the event to the hashtable
    events.put(key,newEvent);
}

/***************************************************************************
* Adds all the CalendarEvents in the Vector to the list of events
* to be displayed
*<p>
* @param newEvents the Vector of CalendarEvent to add to the list
*/
public void addEvents( Vector newEvents )
{
    int size  = 0;
    CalendarEvent event = null;
    String key  = null;

    // if the list of new Events is null, nothing is added
    if ( newEvents != null )
    {
        size = newEvents.size();
    }

    for( int i = 0; i < size; i++)
    {
        // A non-CalendarEvent element throws ClassCastException, and one with a null date fails in
        // generateKey, leaving earlier elements added.
        event = (CalendarEvent)newEvents.get(i);

        // first generate the key from the newEvent
        key = generateKey(event.getEventDate());
        // add the event to the Hashtable
        events.put(key,event);
    }

}
/***************************************************************************
* Returns a key for the hashtable based on the date.  We need to strip the
* time out and only keep the date
*
*<p>
* @param date the Date to generate the key from
* @return   String the key
*/
private String generateKey(Date date)
{
    // A new formatter per call because SimpleDateFormat is not thread-safe; it uses the default
    // time zone, so keys depend on the server zone.
    SimpleDateFormat sdf = new SimpleDateFormat(KEY_FORMAT);
    return sdf.format(date);
}

/***************************************************************************
* Returns a CalendarEvent for the specified row and column.
*  If no event exists, null is returned
*<p>
* @param row the logical row of tne calendar
* @param col the logical column of tne calendar
*
* @return CalendarEvent for the specified calendar entry.  If no event exists
*                     null is returned
*/
public CalendarEvent getEvent(int row, int col)
{
    // Days are laid out row by row, seven per week, so row 2 col 3 is index 17; indices outside
    // the array throw.
    Calendar[] cal = getCalendar();

    // get the entry from the calendar array
    Calendar selectedDate = cal[(row * DAYS_PER_WEEK) + col];

    // generate the key
    String key = generateKey(selectedDate.getTime());

    // returns null if no event exists for that date
    return (CalendarEvent)events.get(key);
}
/***************************************************************************
 * return the CalendarEvent corresponding to the date
 * @param date
 * @return CalendarEvent or NULL
 */
public CalendarEvent getEvent(Date date)
{
    return (CalendarEvent)events.get(generateKey(date));
}
/***************************************************************************
* Returns true if there is an event associated with the date
* corresponding to the logical row and column of the calendar display
*<p>
* @param row the logical row of tne calendar
* @param col the logical column of tne calendar
*
* @return boolean true if there is an event for that date, otherwise false
*/
public boolean isEventDay( int row, int col )
{
    Calendar[] cal = getCalendar();

    // get the entry from the calendar array
    Calendar selectedDate = cal[(row * DAYS_PER_WEEK) + col];

    // generate the key
    String key = generateKey(selectedDate.getTime());
    // True only for a stored non-null event.
    if ( events.get(key) != null )
    {
        return true;
    }
    else
    {
        return false;
    }
}

}
