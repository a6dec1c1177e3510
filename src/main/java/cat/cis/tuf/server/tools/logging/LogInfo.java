package cat.cis.tuf.server.tools.logging;

import cat.cis.tuf.common.logging.SeverityMask;

/**
 * This class provides information related the application's log data required for TUF logging tool.
 */
public class LogInfo {
    /**
     * All fields stay null until the provider sets them. Only LogInfo and same-package classes can
     * call the protected setters.
     */
    private SeverityMask logMask = null;
    private EventInfo eventInfo = null;
    private String appId = null;


    /**
     * This is the property setter method for the log mask associated to the application.
     * @param newLogMask The log mask associated to the application.
     */
    protected void setLogMask (final SeverityMask newLogMask) {
        logMask = newLogMask;
    }

    /**
     * This is the property getter method for the log mask associated to the application.
     * @return The log mask used for log filtering.
     */
    public SeverityMask getLogMask () {
        return logMask;
    }

    /**
     * This is the property setter method for the log configuration description that is associated
     * to the application.
     * @param newLogConfigDescription the log configuration description associated with the application.
     */
    protected void setLogConfigDescription (final String newLogConfigDescription) {

        // The description and events are kept in an EventInfo rather than in fields of this class.
        getEventInfo().setLogConfigDescription(newLogConfigDescription);
    }

   /**
    * This is the property setter method that sets the associated events that can be viewed via
    * the calling tool.
    * @param newEvents the events that can be displayed via the calling tool.
    */
   protected void setEvents (final String[] newEvents) {

       getEventInfo().setEvents(newEvents);
   }

   /**
    * This is the property getter method that returns the log configuration description.
    * @return The log configuration description associated to the target application.
    */
   public String getLogConfigDescription () {

       return getEventInfo().getLogConfigDescription();
   }

  /**
   * This is the property getter method that returns the associated events that can be viewed via
   * the calling tool.
   * @return The events that can be displayed via the calling tool.
   */
  public String[] getEvents () {

      return getEventInfo().getEvents();
  }

  /**
   * This is the property getter method for the associated event information object.
   * @return The event information object.
   */
  private EventInfo getEventInfo () {

      // Check for an object instantiation.
      if (eventInfo == null) {
          // Created on first use, so that the delegating getters and setters never see a null
          // EventInfo. Getters called before any setter return null.
          eventInfo = new EventInfo();
      }

      return eventInfo;
  }

  /**
   * This is the property getter method for the log utility application's ID.
   * @return The application ID for this log utility target application.
   */
  public String getAppId () {
      return appId;
  }

  /**
   * This is the property setter method for the log utility application's ID.
   * @param newAppId The new application's ID for this log utility target application.
   */
  protected void setAppId (final String newAppId) {
      appId = newAppId;
  }
}
