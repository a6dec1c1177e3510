package cat.cis.tuf.server.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Accepts dates from start to end, both included; setParameters must be called before the other
 * methods.
 */
public class DateRangeCalendarValidator implements CalendarValidator {
	private Date start = null;
	private Date end = null;

	private static final String FORMAT = "yyyy-MM-dd";

	/**
	 * Get the validator's parameters.
	 *
	 * @return a String containing the validator's parameters.  The parameter
	 * content is "start,end", where start and end are represented as
	 * yyyy-MM-dd.
	 */
	public String getParameters() {

		StringBuffer sb = new StringBuffer();

		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		sb.append(df.format(start));
		sb.append(",");
		sb.append(df.format(end));

		return sb.toString();

	}

	/**
	 * Set the validator's parameters.  The parameter
	 * content is expected to be "start,end", where start and end are represented as
	 * yyyy-MM-dd.
	 *
	 * @param parms a String containing the validator's parameters.
	 */
	public void setParameters(String parms) throws Exception {

		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		StringTokenizer st = new StringTokenizer(parms, ",");
		// Fewer than two comma-separated tokens throws NoSuchElementException; tokens after the
		// second are ignored.
		start = df.parse(st.nextToken());
		end = df.parse(st.nextToken());

	}

	/**
	 * Verify the given Date object falls within the boundary of valid days
	 * as detailed by the validator's parameters.
	 *
	 * @param date Date to be validated.
	 *
	 * @return true iff the given Date argument represents an allowable date.
	 */
	public boolean validate(Date date) {

		// Both ends are included; a date at midnight on the start or end day passes, while a later
		// time on the end day fails.
		if (date.compareTo(end) <= 0 && date.compareTo(start) >= 0)
			return true;
		else
			return false;

	}

}
