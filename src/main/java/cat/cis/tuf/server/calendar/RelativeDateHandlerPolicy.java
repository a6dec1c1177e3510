package cat.cis.tuf.server.calendar;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Allows months from min months before the current month to max months after it, both included.
 */
public class RelativeDateHandlerPolicy extends DateHandlerPolicy {

	private int max = 0;
	private int min = 0;

	protected RelativeDateHandlerPolicy(CalendarModel cm) {

		// The month names vector is expected to hold at least twelve entries in Calendar order.
		months = new String[cm.getLocalizer().getMonthNames().size()];
		cm.getLocalizer().getMonthNames().copyInto(months);

		// An unset bound (-1) counts as 0, so the current month always stays in the window.
		min = Math.max(cm.getMinMonth(), 0);
		max = Math.max(cm.getMaxMonth(), 0);

		GregorianCalendar minCal = new GregorianCalendar(cm.getLocalizer().getLocale());
		// Widens the model's year range to cover the window; for example, June 2024 with minMonth
		// 8 gives minYear 2023.
		minCal.add(Calendar.MONTH, -1 * min);
		cm.setMinYear(minCal.get(Calendar.YEAR));

		GregorianCalendar maxCal = new GregorianCalendar(cm.getLocalizer().getLocale());
		maxCal.add(Calendar.MONTH, max);
		cm.setMaxYear(maxCal.get(Calendar.YEAR));

	}

	public String[] getMonths(int year) {
		// Determine the earliest and latest allowed month, counted in months
		GregorianCalendar cal = new GregorianCalendar();

		// Months are counted as year*12+month so the window can cross year boundaries; June 2024
		// becomes 24293.
		long current = (long) cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
		long first = current - min;
		long last = current + max;
		Vector v = new Vector();

		// Step through each month of the given year, keeping those that are allowed
		for (int m = Calendar.JANUARY; m <= Calendar.DECEMBER; m++) {
			long month = (long) year * 12 + m;

			if (month >= first && month <= last) {
				v.addElement(months[m]);
			}
		}

		String[] mths = new String[v.size()];

		Enumeration enumeration = v.elements();
		int idx = 0;

		while (enumeration.hasMoreElements()) {
			mths[idx] = (String) enumeration.nextElement();
			++idx;
		}
		return mths;
	}

}
