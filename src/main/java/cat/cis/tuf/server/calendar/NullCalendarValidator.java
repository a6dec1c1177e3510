package cat.cis.tuf.server.calendar;

import java.util.Date;

/**
 * Accepts every date; for use when no restriction applies.
 */
public class NullCalendarValidator implements CalendarValidator {
    /**
     * Get the CalendarValidator's parameters.  Since this validator doesn't take parameters,
     * the method always returns an empty String.
     *
     * @return an empty String.
     */
    public String getParameters() {
        return "";
    }
    /**
     * Set the CalendarValidator's parameters.  The validator doesn't take parameters
     * so this method is essentially a no-op.
     * @param parms a String containing the CalendarValidator's parameters.
     */
    public void setParameters(String parms) {
    }
    /**
     * Validate the given Date object.
     * @param date the Date object to be validated.
     * @return always true (a NullCalendarValidator always validates).
     */
    public boolean validate (Date date) {
        return true;
    }
}
