package cat.cis.tuf.server.calendar.event;

import cat.cis.tuf.common.logging.WarningEvent;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/***************************************************************************
* CalendarCreator is a Singleton object which is used to create  all
* EventCalendarModels.
*/
public class CalendarCreator
{
    /**
     * The one instance, built eagerly when the class loads, so getInstance needs no locking and
     * every caller shares it.
     */
    private final static CalendarCreator CREATOR_HANDLE = new CalendarCreator();

    /***********************************************************************
    * Private constructor
    */
    private CalendarCreator()
    {
    }

    /***********************************************************************
    * Creates an EventCalendarModel from a CalendarSpecification.
    */
    public EventCalendarModel createCalendar(CalendarSpecification cs)
    {
        // Stays null only if the EventCalendarModel constructor throws; callers must then handle a
        // null return.
        EventCalendarModel cm = null;
        Locale             locale = null;
        Calendar calendar = null;

        try
		{
            // get the locale
            locale = cs.getLocale();
            cm = new EventCalendarModel(locale);
            // An initial date takes precedence: when all three init fields are set, base and local
            // calendars start from that same date.
            calendar = this.getInitialCalendar(cs);
            if ( calendar != null )
            {
                cm.setBaseCalendar(calendar);
                // Cloned so the base and local calendars can change independently of each other.
                cm.setLocalCalendar((Calendar)calendar.clone());
            }
            else
            {
                // create the local and base calendars
                cm.setLocalCalendar(this.getLocalCalendar(cs));
                // Without an initial date, the local calendar comes from the local date (today
                // when unset) and the base calendar from year and month.
                cm.setBaseCalendar(this.getCalendar(cs));
            }
            // A failure here or further on is only logged, so the returned model may be partly
            // configured.
            cm.setFormat(cs.getFormat());
            cm.setWindowTitle(cs.getWindowTitle());

            // set the validator
            cm.setValidator(cs.getValidator());

            // set up the Date policy
            parseDatePolicyParm(cm,"setMinYear",cs.getMinYear());
            // Each bound is applied by reflection through a setter of that name taking an int; -1
            // means unset and leaves the model's default in place.
            parseDatePolicyParm(cm,"setMaxYear",cs.getMaxYear());
            // The month offsets default to 0 in CalendarSpecification, not -1, so these two
            // setters are always called unless -1 was set explicitly.
            parseDatePolicyParm(cm,"setMinMonth",cs.getMinMonOffset());
            parseDatePolicyParm(cm,"setMaxMonth",cs.getMaxMonOffset());

        }  // END try
        catch( Exception e )
        {
            new WarningEvent("tuf",0,this.getClass().getName(), "createCalendar",
                "An unhandled exception has occurred while creating EventCalendar.  "
                +"Exception = " + e);
        }

        return cm;
    }


    /***********************************************************************
    * Private method to create the GregorianCalendar to use based
    * on the locale and the year and month parameteres
    */
    private GregorianCalendar getCalendar(CalendarSpecification cs)
	{
        GregorianCalendar cal = new GregorianCalendar(cs.getLocale());

        // if the year and month parms are set, use them
		if (cs.getYear() != -1 && cs.getMonth() != -1)
		{
			try
			{
                // Day 1 is set first so a current day of 31 cannot roll the date into the next
                // month once the new month has fewer days; GregorianCalendar resolves the fields
                // lazily.
                cal.set(Calendar.DAY_OF_MONTH,1);
                cal.set(Calendar.YEAR, cs.getYear());
				// The month here is taken as 0-based, as Calendar.MONTH expects, unlike the
				// initial month below.
				cal.set(Calendar.MONTH,cs.getMonth());
			}  // END try
			catch( Exception e )
			{
                new WarningEvent("tuf",0,this.getClass().getName(), "getCalendar",
                    "An unhandled exception occured while setting Calendar Year "
                    +"and Month. Exception = " + e);
			}
		}  // END if

        return cal;
    }

    private GregorianCalendar getInitialCalendar(CalendarSpecification cs)
    {
        GregorianCalendar initCal = null;

        // All three parts must be set; a partial initial date is ignored and null returned.
        if ( cs.getInitYear() != -1 && cs.getInitMonth() != -1 && cs.getInitDay() != -1 )
        {
            try
            {
                // if the Inital Date has been set, create the Initial calendar
                initCal = new GregorianCalendar(cs.getLocale());
                initCal.set(Calendar.DAY_OF_MONTH,cs.getInitDay());
                initCal.set(Calendar.YEAR, cs.getInitYear());
                // The initial month is 1-based, so 3 means March (Calendar.MONTH 2). The day is
                // set first for the same end-of-month reason as in getCalendar.
                initCal.set(Calendar.MONTH,cs.getInitMonth() - 1);

            }  // END try
            catch( Exception e )
            {
                new WarningEvent("tuf",0,"CalendarServlet", "getInitialCalendar",
                    "An unhandled exception has occurred while creating "
                    +"Inital Calendar.  Exception = " + e);
            }
        }

        return initCal;
    }

    /***********************************************************************
    * Returns the only instance of this class
    */
    public static CalendarCreator getInstance()
    {
        return CREATOR_HANDLE;
    }

    /***********************************************************************
    * Private method to create the Local Date GregorianCalendar from the
    * CalendarSpecification.  If the local Date is null, then this calendar
    * will be set to the current date.
    */
    private GregorianCalendar getLocalCalendar(CalendarSpecification cs)
    {
        // getLocalDate never returns null, so the null check below only matters if that getter
        // changes; an unset date yields the current date.
        GregorianCalendar cal = new GregorianCalendar(cs.getLocale());
        Date   localDate = cs.getLocalDate();

        if ( localDate != null )
        {
            try
            {
                cal.setTime(localDate);
            }  // END try
            catch( Exception e )
            {
                new WarningEvent("tuf",0,"CalendarServlet", "getLocalCalendar",
                    "An unhandled exception has occurred while creating "
                    +"the Local Date Calendar.  Exception = " + e);
            }

        }  // END if

        return cal;
    }

    /***********************************************************************
    * Reflective method to find and apply the set method on the
    * EventCalendarModel corresponding to a set property
    */
    private void parseDatePolicyParm( EventCalendarModel model,
        String methodName, int parmVal )
    {

        //  Check to see if the parmVal was set
        if ( parmVal == -1 )
        {
            // -1 marks an unset value, so -1 itself can never be applied as a bound.
            return;
        }

        try
        {
            // Looks up a public method taking a primitive int; a method taking Integer would not
            // match and the failure would only be logged.
            Method method = model.getClass().getMethod(methodName,
                new Class[] { Integer.TYPE });
            method.invoke(model,new Object[] { new Integer(parmVal) });
        }
        catch( Exception e )
        {
            new WarningEvent("tuf",0, "CalendarServlet", "parseDatePolicyParm",
                "An unhandled exception has occurred while setting "
                +"Date Policy parameters.  Exception = " + e);
        }
    }
}
