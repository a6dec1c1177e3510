package cat.cis.tuf.server.tools.logging;

/**
 * This class can be used by tools to wrap a set of logged or file events.
 */
public class EventInfo {
    /**
     * Both fields stay null until set.
     */
    private String logConfigDescription = null;
    private String[] events = null;


    /**
     * This is the property setter method for the log configuration description that is associated
     * to the application.
     * @param newLogConfigDescription the log configuration description associated with the application.
     */
    protected void setLogConfigDescription (final String newLogConfigDescription) {

        logConfigDescription = newLogConfigDescription;
    }

    /**
     * This is the property setter method that sets the associated events that can be viewed via
     * the calling tool.
     * @param newEvents the events that can be displayed via the calling tool.
     */
    protected void setEvents (final String[] newEvents) {

        // The array reference is stored as given, so later changes to the array by the caller show
        // through getEvents.
        events = newEvents;
    }

    /**
     * This is the property getter method that returns the log configuration description.
     * @return The log configuration description associated to the target application.
     */
    public String getLogConfigDescription () {

        return logConfigDescription;
    }

   /**
    * This is the property getter method that returns the associated events that can be viewed via
    * the calling tool.
    * @return The events that can be displayed via the calling tool.
    */
   public String[] getEvents () {

       return events;
   }
}
