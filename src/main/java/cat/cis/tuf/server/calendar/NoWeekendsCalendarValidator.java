package cat.cis.tuf.server.calendar;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Rejects Saturdays and Sundays.
 */
public class NoWeekendsCalendarValidator implements CalendarValidator {
	/**
	* Get the CalendarValidator's parameters.  This validator doesn't take parameters, so
	* return an empty String.
	*
	* @return a String containing the CalendarValidator's parameters.
	*/
	public String getParameters() {
		return "";
	}
	/**
	* Set the CalendarValidator's parameters.  This validator doesn't take parameters
	* so the method is essentially a no-op.
	* @param parms a String containing the CalendarValidator's parameters.
	*/
	public void setParameters(String parms) {
	}
	/**
	* Validate the given Date object.
	* @param date the Date object to be validated.
	* @return true if the date is valid, else false.
	*/
	public boolean validate (Date date) {
		
		// Uses the default time zone, so a Date close to midnight may land on a different day than
		// in another zone.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		
		int dow = cal.get(GregorianCalendar.DAY_OF_WEEK);
		
		if (dow == GregorianCalendar.SATURDAY || dow == GregorianCalendar.SUNDAY) {
			return false;
			
		} else {
			return true;
			
		}
	}
}
