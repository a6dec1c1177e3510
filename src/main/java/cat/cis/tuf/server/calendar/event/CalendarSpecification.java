package cat.cis.tuf.server.calendar.event;

import cat.cis.tuf.common.logging.WarningEvent;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/***************************************************************************
* CalendarSpecification defines the specifications for building a new calendar
*
* This operation is somewhat analogous to a Command pattern as the Calendar
* Specification contains all of the parameters needed to create a full
* calendar which is then passed into the CalendarCreator to create a new
* CalendarModel
*/
public class CalendarSpecification
{
    // default values for unset fields are supplied by the getters
    private String jspName = null;
    private String format = null;

    //  The maximum and minimum years
    private int maxYear = -1;
    private int minYear = -1;

    //  The Initial Date
    private int initDay = -1;
    private int initMonth = -1;
    private int initYear = -1;

    //  The Validator to use
    private String validator = null;

    private int year = -1;
    private int month = -1;

    //  The Internationalization parms
    private String language = null;
    private String country  = null;
    private String variant  = null;

    //  The months before and after current month which can be viewed
    private int minMonOffset;
    private int maxMonOffset;

    //  The window title
    private String windowTitle;

    //  The local date
    private Date   localDate;

    //  The session key
    public final static String SESSION_KEY = "calendarSpec";

    //  The default number of years max and min
    private final static int DFLT_MARGIN = 3;

public String getCountry()
{
    // length() is never below 0, so only null falls back to "US"; an empty string is returned as
    // is.
    if (country == null || country.length() < 0)
    {
        return "US";
    }
    else
    {
        return country;
    }
}
    
/**
 * Returns a generic CalendarSpecification usable when missing specific parameters
 * @return CalendarSpecification
 */
public static CalendarSpecification getDefault()
{
    // Year, month and initial date stay -1, so the creator builds base calendars from the current
    // date.
    CalendarSpecification cs = new CalendarSpecification();
    
    cs.setLocalDate(new Date());
    cs.setJspName("/tuf/calendar/event/event_calendar.jsp");
    return cs;
}
public String getFormat()
{
    // As elsewhere, only null triggers the default pattern; an empty format is kept.
    if (format == null || format.length() < 0)
    {
        return "yyyy-MM-dd";
    }

    return format;
}
public int getInitDay()
{
    return initDay;
}
public int getInitMonth()
{
    return initMonth;
}
public int getInitYear()
{
    return initYear;
}
public String getJspName()
{
    if (this.jspName == null || this.jspName.length() < 0)
    {
        return "";
    }
    return jspName;
}
public String getLanguage()
{
    if (language == null || language.length() < 0)
    {
        return "en";
    }
    return language;
}
public Date getLocalDate()
{
    if ( localDate == null )
    {
        return new Date();
    }

    return localDate;
}
public Locale getLocale()
{
    Locale locale = null;

    try
    {
        // The constructor never returns null, so the fallback below cannot run; if an exception is
        // caught, null is returned.
        locale = new Locale(getLanguage(),getCountry(),getVariant());
        if ( locale == null )
        {
            // fall back to the default locale
            locale = Locale.getDefault();
        }
    }
    catch( Exception e )
    {
        new WarningEvent("tuf",0, "CalendarServlet", "getLocale",
                    "An unhandled exception has occurred parsing the "
                    +"locale parameters.  Exception = " + e);
    }  // END try

    return locale;
}
public int getMaxMonOffset() {
	return maxMonOffset;
}
public int getMaxYear() {
	return maxYear;
}
public int getMinMonOffset() {
	return minMonOffset;
}
public int getMinYear()
{
	// if the minimum year has not been specified assume 3 year range
	if ( minYear == -1 )
	{
		// since the year must be defined, use the current date if nothing else
		GregorianCalendar gc = new GregorianCalendar();

		// Caches the computed value into the field: once read, minYear is fixed at current year
		// minus 3 for this instance, e.g. 2021 when read in 2024.
		minYear = gc.get(GregorianCalendar.YEAR) - DFLT_MARGIN;
    }

    return minYear;
}
public int getMonth()
{
    return month;
}
/**
 * return the validator to use
 *
 * @return String
 */
public String getValidator()
{
    if (validator == null || validator.length() < 0)
    {
        return "cat.cis.tuf.server.calendar.NullCalendarValidator";
    }

    return validator;
}
public String getVariant()
{
    if (variant == null || variant.length() < 0)
    {
        return "";
    }

    return variant;
}
public String getWindowTitle()
{
    if (windowTitle == null || windowTitle.length() < 0)
    {
        return "";
    }

    return windowTitle;
}
public int getYear()
{
    return year;
}
public void setCountry(String newCountry)
{
    country = newCountry;
}
public void setFormat(String newFormat)
{
    format = newFormat;
}
public void setInitDay(int newInitDay)
{
    initDay = newInitDay;
}
public void setInitMonth(int newInitMonth)
{
    initMonth = newInitMonth;
}
public void setInitYear(int newInitYear)
{
    initYear = newInitYear;
}
public void setJspName(String newJspName)
{
    jspName = newJspName;
}
public void setLanguage(String newLanguage)
{
    language = newLanguage;
}
public void setLocalDate(Date newLocalDate)
{
    localDate = newLocalDate;
}
public void setMaxMonOffset(int newMaxMonOffset) {
	maxMonOffset = newMaxMonOffset;
}
public void setMaxYear(int newMaxYear) {
	maxYear = newMaxYear;
}
public void setMinMonOffset(int newMinMonOffset) {
	minMonOffset = newMinMonOffset;
}
public void setMinYear(int newMinYear) {
	minYear = newMinYear;
}
public void setMonth(int newMonth)
{
    month = newMonth;
}
/**
 * set the validator to use
 *
 * @param newValidator
 */
public void setValidator(String newValidator)
{
    validator = newValidator;
}
public void setVariant(String newVariant)
{
    variant = newVariant;
}
public void setWindowTitle(String newWindowTitle)
{
    windowTitle = newWindowTitle;
}
public void setYear(int newYear)
{
    year = newYear;
}
}
