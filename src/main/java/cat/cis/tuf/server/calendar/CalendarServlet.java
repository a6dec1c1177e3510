package cat.cis.tuf.server.calendar;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet behind the calendar page: it builds a CalendarModel from the query string, stores it in
 * the session as "calendarModel" and forwards to a JSP.
 */
public class CalendarServlet extends TUFJspServlet {

	/**
	 * Process the Calendar request.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		try {

			HttpSession session = req.getSession(true);

			// Values come back URL-decoded with the characters < > ( ) \ # replaced by spaces, so
			// a value that needs those characters will not arrive intact.
			Hashtable ht = parseParameters(req.getQueryString());

			// The locale is built before the model because the model and every calendar below are
			// created with it.
			Locale locale = getLocale(ht);
			CalendarModel cm = new CalendarModel(locale);

			Calendar cal = getInitialCalendar(ht, locale);
			// Passing initYear, initMonth and initDay makes base and local calendars the same
			// date; the clone keeps later changes to one from moving the other.
			if (cal != null) {
				cm.setBaseCalendar(cal);
				cm.setLocalCalendar((Calendar) cal.clone());
			} else {
				// Without a complete, parseable init date, localDate sets the local calendar and
				// year/month set the base calendar, each defaulting to now.
				cm.setLocalCalendar(getLocalCalendar(ht, locale));
				cm.setBaseCalendar(getCalendar(ht, locale));
			}

			cm.setFormat((String) ht.get("format"));
			cm.setWindowTitle((String) ht.get("windowTitle"));

			cm.setValidator((String) ht.get("validator"));

			// Bad numbers here are logged and skipped, so the model keeps its previous year and
			// month limits.
			parseDatePolicyParm(cm, "setMinYear", (String) ht.get("minYear"));
			parseDatePolicyParm(cm, "setMaxYear", (String) ht.get("maxYear"));
			parseDatePolicyParm(cm, "setMinMonth", (String) ht.get("minMonth"));
			parseDatePolicyParm(cm, "setMaxMonth", (String) ht.get("maxMonth"));

			// The model is stored before the forward so the JSP can read it from the session.
			session.setAttribute("calendarModel", cm);

			forward(getJSPName(ht), req, res);

		} catch (Exception e) {
			// Any failure, including a missing JSP name, is reported as fatal and handed to the
			// shared exception handler instead of reaching the container.
			FatalEvent ev = new FatalEvent("tuf",
					0,
					"CalendarServlet",
					"doGet",
					"An unhandled exception has occurred.  Exception = " + e,
					e);
			TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
		}

	}

	/**
	 * Get a Calendar instance initialized with the request's parameters.
	 *
	 * @param ht a Hashtable containing the request's parameters.
	 * @param locale Locale used by this application.
	 *
	 * @return a Calendar instance.
	 */
	protected GregorianCalendar getCalendar(Hashtable ht, Locale locale) {
		GregorianCalendar cal = new GregorianCalendar(locale);

		// Both year and month must be present; with only one, the calendar stays at now.
		if (ht.get("year") != null && ht.get("month") != null) {

			try {
				// Day 1 is set first so a month change cannot roll over; for example, today being
				// the 31st and month 1 would otherwise give a date in March.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.YEAR, Integer.valueOf((String) ht.get("year")).intValue());
				// The month is taken as Calendar's zero-based value, so 0 means January, unlike
				// initMonth.
				cal.set(Calendar.MONTH, Integer.valueOf((String) ht.get("month")).intValue());

			} catch (Exception e) {
				new WarningEvent("tuf",
						0,
						"CalendarServlet",
						"getCalendar",
						"An unhandled exception has occurred parsing the date parameters.  Exception = " + e);

			}
		}

		return cal;

	}

	/**
	 * Get the name of the default JSP to be rendered by this servlet.
	 *
	 * @return a String containing the name of the default JSP name.
	 */
	protected String getDefaultJspName() {
		return "/tuf/calendar/calendar.jsp";
	}

	/**
	 * Get a Calendar instance initialized with the request's initYear, initMonth
	 * and initDay parameters.
	 *
	 * @param ht a Hashtable containing the request's parameters.
	 * @param locale Locale used by this application.
	 *
	 * @return a Calendar instance, or null if the parameters are missing or invalid.
	 */
	protected GregorianCalendar getInitialCalendar(Hashtable ht, Locale locale) {
		GregorianCalendar cal = null;

		if (ht.get("initYear") != null && ht.get("initMonth") != null && ht.get("initDay") != null) {

			try {

				GregorianCalendar initCal = new GregorianCalendar(locale);
				initCal.set(Calendar.DAY_OF_MONTH, Integer.valueOf((String) ht.get("initDay")).intValue());
				initCal.set(Calendar.YEAR, Integer.valueOf((String) ht.get("initYear")).intValue());
				// initMonth is one-based: 6 becomes Calendar.JUNE (5).
				initCal.set(Calendar.MONTH, Integer.valueOf((String) ht.get("initMonth")).intValue() - 1);

				// cal is assigned only after all three fields parse, so any bad field makes the
				// method return null.
				cal = initCal;

			} catch (Exception e) {
				new WarningEvent("tuf",
						0,
						"CalendarServlet",
						"getInitialCalendar",
						"An unhandled exception has occurred parsing the date parameters.  Exception = " + e);

			}
		}

		return cal;

	}

	/**
	 * Get a Calendar instance initialized with the request's localDate.  If the
	 * localDate parameter is null, then the return Calendar is set to
	 * "now", per the system clock.  It is important to note that a localDate
	 * value of "2009-06-01" is converted, in the Calendar, to "2009-06-01 00:00.000000".
	 *
	 * @param ht a Hashtable containing the request's parameters.
	 * @param locale Locale to use when creating the Calendar instance.
	 *
	 * @return a Calendar instance.
	 */
	protected GregorianCalendar getLocalCalendar(Hashtable ht, Locale locale) {
		GregorianCalendar cal = new GregorianCalendar(locale);
		String s = (String) ht.get("localDate");
		if (s != null) {

			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Only the date part is parsed, so the time becomes midnight; on a parse failure
				// the calendar keeps the current time.
				cal.setTime(df.parse(s));

			} catch (Exception e) {
				new WarningEvent("tuf",
						0,
						"CalendarServlet",
						"getLocalCalendar",
						"An unhandled exception has occurred parsing the localDate parameter.  Exception = " + e);

			}
		}

		return cal;

	}

	/**
	 * Get the Java Locale object detailed in the request parameters.
	 *
	 * @param ht a Hashtable containing the request's parameters.
	 *
	 * @return a Java Locale object as detailed by the request parameters.  If
	 * a problem occurs, the return object is most likely null.
	 */
	protected Locale getLocale(Hashtable ht) {

		Locale locale = null;

		try {
			// Missing parts become empty strings, so with no locale parameters at all the Locale
			// has empty language, country and variant.
			locale = new Locale(getLocaleParameter(ht, "language"),
					getLocaleParameter(ht, "country"),
					getLocaleParameter(ht, "variant"));

		} catch (Exception e) {
			new WarningEvent("tuf",
					0,
					"CalendarServlet",
					"getLocale",
					"An unhandled exception has occurred parsing the locale parameters.  Exception = " + e);

		}

		return locale;

	}

	/**
	 * Retrieve the named parameter from the Hashtable.  If the parameter does not
	 * exist (is null), then return an empty string.
	 *
	 * @param ht Hashtable containing the request's parameters.
	 * @param name String containing the name of the desired parameter.
	 *
	 * @return String containing the value of the desired parameter, or an
	 * empty string if the desired parameter does not exist.
	 */
	protected String getLocaleParameter(Hashtable ht, String name) {

		String s = (String) ht.get(name);
		return s != null ? s : "";

	}

	/**
	 * Invoke a void method on the CalendarModel that takes a single integer parameter.
	 *
	 * @param cm CalendarModel on which the method will be invoked.
	 * @param methodName String containing the name of the desired method.
	 * @param value String containing the date parameter.
	 */
	protected void parseDatePolicyParm(CalendarModel cm, String methodName, String value) {
		if (value != null) {

			try {
				// Get the Method instance.
				Method m = cm.getClass().getMethod(methodName, new Class[] { int.class });
				// Invoke method.
				m.invoke(cm, new Object[] { new Integer(value) });

			} catch (Exception e) {
				new WarningEvent("tuf",
						0,
						"CalendarServlet",
						"parseDatePolicyParm",
						"An unhandled exception has occurred parsing the date parameters.  Exception = " + e);

			}
		}
	}

	/**
	 * Clean the given String so it only contains "safe" content.
	 *
	 * @param s String containing content to be inspected.
	 *
	 * @return String containing only "safe" characters.
	 */
	private String cleanInput(String s) {
		if (s == null) {
			return "";
		}

		s = s.replace('<', ' ');
		s = s.replace('>', ' ');
		s = s.replace('(', ' ');
		s = s.replace(')', ' ');
		s = s.replace('\\', ' ');
		s = s.replace('#', ' ');

		return s;

	}

	/**
	 * Extend parseParameters to re-parse each value so it excludes "undesirable" input content.
	 */
	protected Hashtable parseParameters(String s) {
		// Keys are copied as they are; only the values are decoded and cleaned, in a new table.
		Hashtable ht = super.parseParameters(s);
		Enumeration enumeration = ht.keys();
		Hashtable nht = new Hashtable();

		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();

			String rawStr = (String) ht.get(key);
			String decodedStr = decode(rawStr);
			String cleanStr = cleanInput(decodedStr);

			nht.put(key, cleanStr);
		}
		return nht;

	}

    /**
     * Decodes '+' as a space and %XX as one character, then re-maps bytes above 0x7F through the
     * platform default charset.
     */
    public static String decode(String s) {

        StringBuffer sb = new StringBuffer();
        // A null argument throws NullPointerException.
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            switch ( c ) {
            case '+':
                sb.append( ' ' );
                break;
            case '%':
                try {
                    // A '%' with fewer than two characters after it throws
                    // StringIndexOutOfBoundsException, which the catch below does not handle.
                    sb.append( (char)Integer.parseInt( s.substring( i+1, i+3 ), 16 ) );
                    i += 2;
                } catch ( NumberFormatException e ) {
                    // bad data
                    throw new IllegalArgumentException();
                }
                break;
            default:
                sb.append( c );
                break;
            }
        }
        String result = sb.toString();

       try {
            // Every character decoded above is at most 0xFF, so ISO-8859-1 gives back the same
            // byte values one for one.
            byte[] inputBytes = result.getBytes("8859_1");

            sb = new StringBuffer(inputBytes.length);

            for (int i = 0; i < inputBytes.length; i++) {
                // Bytes 0 to 127 are copied straight; each run of negative bytes (0x80 to 0xFF)
                // is decoded as one using the default charset, so a multi-byte character stays whole.
                if (inputBytes[i] >= 0) {
                    sb.append((char)inputBytes[i]);
                } else {
                    int end = i;
                    while (end < inputBytes.length && inputBytes[end] < 0) {
                        end++;
                    }
                    sb.append(new String(inputBytes, i, end - i));
                    i = end - 1;
                }
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

}
