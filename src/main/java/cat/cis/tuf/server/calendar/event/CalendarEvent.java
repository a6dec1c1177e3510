/*
 * Holds one dated calendar event with its link URL, target window and display color, and supplies
 * a default color when none is set.
 */
package cat.cis.tuf.server.calendar.event;

import java.util.Date;

public class CalendarEvent
{
    private String eventUrl;
    private String viewColor;
    /**
     * The servlet reads a Vector of these events from the session under this key.
     */
    public final static String SESSION_KEY = "calendarEvents";
    
    /**
     * Only the day counts, since EventCalendarModel keys events by MMddyyyy, so a later event on
     * the same day replaces an earlier one.
     */
    private Date   eventDate;
    
    //  Target window for link
    private String targetWindow;

public Date getEventDate() {
	return eventDate;
}
public String getEventUrl() {
	return eventUrl;
}
public String getTargetWindow() {
	return targetWindow;
}
public String getViewColor()
{
    // Null and empty both fall back to blue.
    if ( viewColor == null || viewColor.length() == 0 )
    {
        return "blue";
    }
    
	return viewColor;
}
public void setEventDate(Date newEventDate) {
	eventDate = newEventDate;
}
public void setEventUrl(String newEventUrl) {
	eventUrl = newEventUrl;
}
public void setTargetWindow(String newTargetWindow)
{
    targetWindow = newTargetWindow;
}
public void setViewColor(String newViewColor)
{
	viewColor = newViewColor;
}
}
