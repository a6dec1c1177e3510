package cat.cis.tuf.server.calendar;

/**
 * Creates a Date Handler that dictates (to some extent) which date operations can be 
 * performed. By passing the calendar model which is set to enforce a policy,
 * the type of handler will be created along with its rules. So if a calendar
 * is meant to work with only certain months after and before the month of
 * operation, then the Month Handler is created hereby.
 * 
 */
public abstract class DateHandlerPolicy {
	protected DateHandlerPolicy() {
	}

	/**
	 * Returns the relative policy if either minMonth or maxMonth is positive, otherwise the
	 * absolute one.
	 */
	public static DateHandlerPolicy getInstance(CalendarModel cm) {

		DateHandlerPolicy dh = null;
		
		// Check for valid month min/max.
		// If neither is positive, use the absolute policy.
		if (cm.getMinMonth() <= 0 && cm.getMaxMonth() <= 0) {
			dh = new AbsoluteDateHandlerPolicy(cm);
		} else {
			dh = new RelativeDateHandlerPolicy(cm);
		}

		return dh;
	}

	/**
	 * General function for getting the months of the year categorized by the year.
	 * 
	 * @param year the year whose months are requested.
	 */
	public abstract String[] getMonths(int year);
	/**
	 * Localized month names indexed by Calendar month (0 is January); subclasses fill this in.
	 */
	protected String[] months = null;
}
