package cat.cis.tuf.server.util.i18n;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Formats, parses and names dates in one locale, and gives the texts of one resource bundle in
 * that locale.
 */
public class Localizer {

    private ResourceBundle bundle = null;
    private Locale locale = null;

    /**
     * @param bundleName the resource bundle that holds the texts
     * @param locale the locale of the dates and texts
     */
    public Localizer(String bundleName, Locale locale) {

        this.locale = locale;
        // getBundle throws MissingResourceException when no bundle of that name is found for any
        // fallback locale.
        this.bundle = ResourceBundle.getBundle(bundleName, locale);
    }

    public Locale getLocale() {

        return locale;
    }

    /**
     * @return the text of the bundle under the key
     */
    public String getString(String key) {

        // A key the bundle lacks throws MissingResourceException; no null comes back.
        return bundle.getString(key);
    }

    /**
     * @return the twelve month names as they stand alone (not within a date), in Calendar order
     *         (0 is January)
     */
    public Vector getMonthNames() {

        // "LLLL" is the stand-alone month form. "MMMM" would give the form used inside a date,
        // which differs in some languages.
        SimpleDateFormat name = new SimpleDateFormat("LLLL", locale);
        Vector months = new Vector();
        for (int m = Calendar.JANUARY; m <= Calendar.DECEMBER; m++) {
            // Only the month is formatted, so any year and day serve.
            months.addElement(name.format(new GregorianCalendar(2000, m, 1).getTime()));
        }
        return months;
    }

    /**
     * @return the date in the locale's medium date format, which {@link #parse} reads back
     */
    public String format(Date date) {

        // A new DateFormat on every call, since DateFormat instances are not thread safe.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
    }

    public Date parse(String date) throws ParseException {

        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).parse(date);
    }

    /**
     * @return the locale as the parameters language, country and variant, for example
     *         "language=de&country=DE&variant="
     */
    public String getLocaleAsQueryString() {

        return "language=" + locale.getLanguage() + "&country=" + locale.getCountry()
            + "&variant=" + locale.getVariant();
    }
}
