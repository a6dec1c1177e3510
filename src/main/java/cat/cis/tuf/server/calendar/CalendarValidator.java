package cat.cis.tuf.server.calendar;

import java.util.Date;

/**
 * Decides which dates may be picked; implementations are set up through a parameter string.
 */
public interface CalendarValidator {
	/**
	* Get the CalendarValidator's parameters.
	*
	* @return a String containing the CalendarValidator's parameters.
	*/
	public String getParameters();
	/**
	* Set the CalendarValidator's parameters.
	* @param parms a String containing the CalendarValidator's parameters.
	*/
	public void setParameters(String parms) throws Exception;
	/**
	* Validate the given Date object.
	* @param date the Date object to be validated.
	* @return true if the date is valid, else false.
	*/
	public boolean validate(Date date);
}
