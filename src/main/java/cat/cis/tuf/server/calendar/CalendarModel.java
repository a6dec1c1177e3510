package cat.cis.tuf.server.calendar;

import cat.cis.tuf.server.util.i18n.Localizer;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The data model that underlies the drawing of a JSP calendar.
 */
public class CalendarModel
{
	/** Date format to use (null by default). */
	private String format = null;
	
	/**
	 * Base calendar, from which the others are derived.
	 * @see #getBaseCalendar
	 */
	private Calendar baseCalendar = null;
	
	/** Local for the specific calendar. */
	private Calendar localCalendar = null;
	
	/** Represent the days of the calendar. */
	private Calendar [] dates = null;
	
	/** The localizer used. */
	private Localizer localizer = null;
	
	/** The validator used to determine if selected dates are valid. */
	private CalendarValidator validator = null;
	
	/** The minimum allowable year to display. */
	private int minYear = -1;
	
	/** The maximum allowable year to display. */
	private int maxYear = -1;
	
	/** The first month to display. */
	private int minMonth = -1;
	
	/** The last month to display. */
	private int maxMonth = -1;
	
	/** The desired popup window title. */
	private String windowTitle = null;
	
	/** Policy object. */
	private DateHandlerPolicy dateHandlerPolicy = null;
	
	/** Formatter used to override the handler. */
	private SimpleDateFormat overrideFormatter = null;

   /** The total number of possible days. */
   private static final int MAX_DAYS_PER_MONTH = 43 ;
   
	/** The # days of a week. */
	private static final int DAYS_PER_WEEK = 7 ;
	
	/**
	 * Subtracted from the base year to determine min year (if min year not 
	 * passed).
	 */
	private static final int DEFAULT_MIN_YEAR_SUBTRACT = 3 ;
	
	/** Added to the base year to determine max year. */
	private static final int DEFAULT_MAX_YEAR_ADD = 10 ;
	
   /**
	 * The name of the resource bundle used to contain calendar's 
	 * internationalized text.
	 */
	private static final String BUNDLE_NAME = 
	   "cat.cis.tuf.server.calendar.CalendarMessages" ;

	/**
	 * The default constructor; it uses the default locale.
	 */
	public CalendarModel()
	{
		this( Locale.getDefault() );
	}

	/**
	 * Constructor that makes use of the supplied locale.
	 * @param loc The locale to use.
	 */
	public CalendarModel(final Locale loc)
	{
		// A null base calendar is allowed. One is created later, on first use, in the localizer's
		// locale.
		this( loc, null );
	}

	/**
	 * Constructor that makes use of the supplied locale and base calendar.
	 * @param loc The locale to use.
	 * @param cal The base calendar to use.
	 */
	public CalendarModel(final Locale loc, final Calendar cal)
	{
		baseCalendar = cal;
		localizer = new Localizer( BUNDLE_NAME, loc );
	}

	/**
	 * Get the base calendar, checking for null and creating a new one as 
	 * necessary.
	 * @return Calendar the base calendar.
	 */
	private Calendar getBaseCalendar()
	{
		if ( baseCalendar == null )
		{
			// Created lazily, so the calendar picks up the localizer's locale. The reference is
			// kept and mutated by getCalendar.
			baseCalendar = new GregorianCalendar( 
							getLocalizer().getLocale() );
		}
		return baseCalendar;
	}

	/**
	 * Return an array representing the calendar.
	 * @return Calendar The array of calendars.
	 */
	public Calendar [] getCalendar()
	{
		return getCalendar( false );
	}

	/**
	 * Return an array representing the calendar.
	 * @param showOtherMonths boolean Determines whether other months 
	 * surrounding the current month should be displayed in the calendar.
	 * @return Calendar[] The array of calendars.
	 */
	public Calendar [] getCalendar( final boolean showOtherMonths )
	{
		if ( dates == null )
		{
			// The grid has 43 cells, indexed as week * 7 + dayOfWeek. Week 0 to 5 is fully valid,
			// plus week 6 day 0.
			this.dates = new Calendar[ MAX_DAYS_PER_MONTH ] ;
			Calendar calendar = getBaseCalendar();

			// This mutates the base calendar itself, not a copy. After the first build, its date
			// is the 1st of the month.
			calendar.set( Calendar.DATE, 1 );
			// The array is cached. showOtherMonths only matters on the first build after a reset.
			// Later calls return the same cells whatever flag is passed, until setBaseCalendar
			// clears them.
			final int offset = getOffset( showOtherMonths, calendar );
			setDay( showOtherMonths, calendar, offset );
		}

		return dates;
	}
	/**
	 * Sets the designated day of the week for the first day of the month.
	 * @param showOtherMonths boolean Determines if other months should be displayed in 
	 * the calendar.
	 * @param calendar Calendar The calendar in question.
	 * @return int Designates the offset in days of the first day of the month.
	 */
	private int getOffset( final boolean showOtherMonths, final Calendar calendar	 )
	{
		// Counts the empty cells before the 1st. Example: week starting Sunday (1) and the 1st on
		// Wednesday (4) gives 4 - 1 = 3.
		int offset = calendar.get( Calendar.DAY_OF_WEEK ) 
				- calendar.getFirstDayOfWeek();
							
		// When the month starts on the first weekday and other months are shown, a full week of
		// the previous month fills row 0.
		if ( offset == 0 && showOtherMonths )
		{
			offset = DAYS_PER_WEEK;
		}
		else if ( offset < 0 )
		{
			// This wraps negative results. Example: week starting Monday (2) and the 1st on Sunday
			// (1) gives -1 + 7 = 6.
			offset += DAYS_PER_WEEK ;
		}

		return offset;
	}
	/**
	 * Routine to fill the contents of the dates array with the appropriate
	 * values.
	 * @param showOtherMonths Determines if days exist from arbitrary months
	 *        surrounding the currently displayed one.
	 * @param calendar The base calendar to use.
	 * @param offset The distance in days that the first of the month is from 
	 *        the beginning of the calendar.
	 */
	private void setDay(	final boolean showOtherMonths,
								final Calendar calendar, 
								final int offset	
								)
	{
		for ( int i = 0 ; i < MAX_DAYS_PER_MONTH ; i++ )
		{
			// Each cell gets its own clone, so adding days does not move the base calendar or the
			// other cells.
			this.dates[ i ] = ( Calendar ) calendar.clone();
			// Cell i lies i - offset days from the 1st. With offset 3, cell 0 is 3 days before the
			// 1st and cell 3 is the 1st.
			this.dates[ i ].add( Calendar.DATE, -( offset - i ) );

			if (	!showOtherMonths &&
					this.dates[ i ].get( Calendar.MONTH ) != 
								this.baseCalendar.get( Calendar.MONTH )
				)
			{
				// Days outside the base month are left null. Callers treat null as a blank cell.
				this.dates[ i ] = null;
			}
		}
	}
   
   /**
    * Get the policy object that handles some of the specialized behavior
    * for the calendar.
    * @return DateHandlerPolicy The policy object to use.
    */
   public DateHandlerPolicy getDateHandlerPolicy()
   {
      if ( dateHandlerPolicy == null )
      {
         // Created once per model and then reused. A later change to the base calendar does not
         // rebuild it.
         dateHandlerPolicy = DateHandlerPolicy.getInstance( this );
      }
      return dateHandlerPolicy;
   }

	/**
	 * Return the particular day from the calendar, as a display-safe string.
	 * @param week The (0-based) week of the month.
	 * @param dayOfWeek The (0-based) day of the week.
	 * @return String The string representation of said day.
	 */
	public String getDay( final int week, final int dayOfWeek )
	{
		final Calendar cal = getCalendar()[ (week * DAYS_PER_WEEK) + dayOfWeek ];
		// A null cell renders as an empty string, not as a day number.
		return ( cal == null ? "" : String.valueOf( cal.get( Calendar.DATE ) ) );
	}
	
	/**
	 * Return the date value as a fully-formatted local string.
	 * @param week Int The (0-based) week of the month.
	 * @param dayOfWeek Int The (0-based) day of the week.
	 * @return String The formatted string.	
	 */
	public String getDayValue( final int week, final int dayOfWeek )
	{
		String s = null;
		final Calendar cal = getCalendar()[ (week * DAYS_PER_WEEK) + dayOfWeek ];

		// A literal "null" string is treated the same as no format, and falls back to the
		// localizer's formatting.
		if ( getFormat() == null || getFormat().equals("null") ) {
			s = ( cal == null ? "" : getLocalizer().format( cal.getTime() ) );
		}
		else {
			s = ( cal == null ? "" : getOverrideFormatter().format( cal.getTime() ) );
		}
		return s;
	}
	
	/**
	 * Return the format to render.
	 * @return String The format.	
	 */
	public String getFormat() {
		return format;
	}
	
	/**
	 * Get the localizer to perform formatting tasks.
	 * @return Localizer the localizer in question.
	 */
	public Localizer getLocalizer()
	{
		return localizer;
	}

	/**
	 * Return the last month to display.
	 * @return int The desired month.
	 */
	public int getMaxMonth()
	{
		return maxMonth;
	}

	/**
	 * Return the maximum displayable year.  The default max year is 
	 * DEFAULT_MAX_YEAR_ADD years after the base year.
	 * @return int The max year.
	 */
	public int getMaxYear()
	{
		if ( maxYear == -1 )
		{
			maxYear = getBaseCalendar().get( Calendar.YEAR )
				+ DEFAULT_MAX_YEAR_ADD ;
		}
		else if ( maxYear < minYear )
		{
			// The computed default is stored, so later calls return it directly. Example: base
			// year 2020 gives 2030.
			maxYear = getBaseCalendar().get( Calendar.YEAR )
				+ DEFAULT_MAX_YEAR_ADD ;
		}

		return maxYear;
	}

	/**
	 * Return the first month to display.
	 * @return int The desired month.
	 */
	public int getMinMonth()
	{
		return minMonth;
	}

	/**
	 * Return the minimum displayable year.  The default min year is 
	 * DEFAULT_MIN_YEAR_SUBTRACT years prior to the base year.
	 * @return int The min year.
	 */
	public int getMinYear()
	{
		if ( minYear == -1 )
		{
			minYear = getBaseCalendar().get( Calendar.YEAR )
				- DEFAULT_MIN_YEAR_SUBTRACT ;
		}
		else if ( minYear > getBaseCalendar().get( Calendar.YEAR ) )
		{
			minYear = getBaseCalendar().get( Calendar.YEAR )
				- DEFAULT_MIN_YEAR_SUBTRACT ;
		}
		return minYear;
	}
	/**
	 * Return the override date formatter.
	 * @return SimpleDateFormat The override formatter.
	 */
	private SimpleDateFormat getOverrideFormatter() {
		if ( overrideFormatter == null ) {
			// Built from the format set at the first call and cached. A later setFormat does not
			// change this formatter.
			overrideFormatter = new SimpleDateFormat( getFormat(), getLocalizer().getLocale() );
		}
		return overrideFormatter;
	}
	/**
	 * Get the state parameters as query string form.
	 * @param jspName The JSP Name passed by the JSP.
	 * @return String The parameters, in query string form.
	 */
	public String getURLEncodedParameters( final String jspName )
	{
		StringBuffer sb = new StringBuffer();

		sb.append( getLocalizer().getLocaleAsQueryString() );
		sb.append( "&jspName=" );
		sb.append( jspName == null || jspName.equals("null") ? "" : jspName );
		sb.append( "&format=" );
		// URLEncoder.encode(String) uses the platform default charset.
		sb.append( getFormat() == null || getFormat().equals("null") ? "" : URLEncoder.encode( getFormat() ) );
		sb.append( "&maxYear=" );
		// These getters may store default years as a side effect. Values of 0 or less are sent as
		// empty parameters.
		sb.append( getMaxYear() > 0 ? String.valueOf( getMaxYear() ) : ""	);
		sb.append( "&minYear=" );
		sb.append( getMinYear() > 0 ? String.valueOf( getMinYear() ) : ""	);
		sb.append( "&windowTitle=" );
		sb.append( getWindowTitle() == null || getWindowTitle().equals("null")
					? "" : URLEncoder.encode( getWindowTitle() )	);
		sb.append( "&maxMonth=" );
		sb.append( getMaxMonth() > 0 ? String.valueOf( getMaxMonth() ) : ""	);
		sb.append( "&minMonth=" );
		sb.append( getMinMonth() > 0 ? String.valueOf( getMinMonth() ) : ""	);
		// This is written as class name, a bar, then the parameters, which is the same form
		// setValidator parses.
		sb.append( "&validator=" );
		sb.append( getValidator().getClass().getName() );
		sb.append( "|" );
		sb.append( getValidator().getParameters() );
		
		return sb.toString();
	}

	/**
	 * Return the validator used when tabulating the display.
	 * @return CalendarValidator The validator.
	 */
	public CalendarValidator getValidator()
	{
		if ( validator == null )
		{
			// The validator is never null for callers; a NullCalendarValidator is the default when
			// none was set.
			validator = new NullCalendarValidator();
		}
		return validator;
	}

	/**
	 * Get the desired window title.
	 * @return String the page title.
	 */
	public String getWindowTitle()
	{
		return windowTitle;
	}

	/**
	 * Returns "true" if the supplied month is the "selected" month in the 
	 * calendar.
	 * @param month Int The desired month to test.
	 * @return boolean True if the supplied month is the correct one.	
	 */
	public boolean isSelectedMonth( final int month )
	{
		if ( getBaseCalendar().get( Calendar.MONTH ) == month )
		{
			return true ;
		}
		return false ;
	}
	
	/**
	 * Returns "true" if the supplied year is the "selected" year in the 
	 * calendar.
	 * @param year Int The desired year to test.
	 * @return boolean True if the supplied year is the correct one.	
	 */
	public boolean isSelectedYear( final int year )
	{
		if ( getBaseCalendar().get( Calendar.YEAR ) == year )
		{
			return true ;
		}
		return false ;
	}
	
	/**
	 * Determine if the day supplied is today.  The values are both 0-based.
	 * @param row Int The week of the month.
	 * @param col Int The day of the selected week.
	 * @return boolean True if the day in question is 'today' (whatever that
	 *         means per the calendar).
	 */
	public boolean isToday( final int row, final int col )
	{
		final Calendar cal = getCalendar()[ (row * DAYS_PER_WEEK) + col ];
		if ( cal == null )
		{
			return false ;
		}
		else if (	cal.get( Calendar.YEAR ) == localCalendar.get( Calendar.YEAR ) &&
					cal.get( Calendar.MONTH ) == localCalendar.get( Calendar.MONTH ) &&
					cal.get( Calendar.DATE ) == localCalendar.get( Calendar.DATE )
					)
		{
			return true ;
		}
		
		return false ;
	}

	/**
	 * Modify the current base calendar.  Invalidate the
	 * dates array.
	 * @param newBaseCalendar the new base calendar.
	 */
	public void setBaseCalendar(Calendar newBaseCalendar)
	{
		// The reference is stored without a copy. The next getCalendar call sets its date to the
		// 1st.
		baseCalendar = newBaseCalendar;
		// Invalidate existing array of dates on changes to base.
		dates = null;
	}
	/**
	 * Set the desired date format.  When not present, it falls
	 * back to the localized format.
	 * @param newFormat The desired format.
	 */
	public void setFormat( final String newFormat ) {
		format = newFormat;
	}
	
	/**
	 * Modify the current local calendar.
	 * @param newLocalCalendar the new local calendar.
	 */
	public void setLocalCalendar(Calendar newLocalCalendar) {
		this.localCalendar = newLocalCalendar;
	}
	/**
	 * Set the most recent month to allow in the list.
	 * @param newMax Max month.  Defaults to -1 (which is no
	 *        maximum month).
	 */
	public void setMaxMonth( final int newMax ) {
		maxMonth = newMax;
	}

	/**
	 * Set the most recent year to allow in the list.
	 * @param newMaxYear Max year.  Defaults to -1.
	 */
	public void setMaxYear( final int newMaxYear )
	{
		maxYear = newMaxYear;
	}

	/**
	 * Set the earliest month to allow in the list.
	 * @param newMin Min month.  Defaults to -1 (which is no
	 *        minimum month).
	 */
	public void setMinMonth( final int newMin )
	{
		minMonth = newMin;
	}

	/**
	 * Set the minimum acceptable year for the calendar start.
	 * @param newMinYear The minimum year.
	 */
	public void setMinYear( final int newMinYear )
	{
		minYear = newMinYear;
	}
	
	/**
	 * Set the CalendarValidator to use when testing the dates
	 * supplied by the user.  The data is on the form
	 * of the fully-qualified class name of the validator
	 * class to use, a vertical bar, followed by the parameter(s)
	 * to supply to the class.
	 * @param validatorClassNameAndParms The string containing the above.
	 */
	public void setValidator( final String validatorClassNameAndParms )
	throws Exception
	{
		// A null or empty string leaves the current validator unchanged.
		if	(
				validatorClassNameAndParms != null &&
				! validatorClassNameAndParms.equals( "" )
			)
		{
			StringTokenizer st = new StringTokenizer( validatorClassNameAndParms, "|" );
			// The class is loaded without running static initialisers. asSubclass throws
			// ClassCastException for a class that is not a CalendarValidator. A string of only
			// bars has no token, and nextToken throws NoSuchElementException.
			this.validator = Class.forName( st.nextToken(), false, CalendarModel.class.getClassLoader() )
				.asSubclass( CalendarValidator.class ).newInstance();
			if ( st.hasMoreElements() )
			{
				// Only the second token is passed. Text after a further bar is ignored, and empty
				// tokens between bars are skipped.
				this.validator.setParameters( st.nextToken() );
			}
		}
	}

	/**
	 * Set the desired window title.
	 * @param newWindowTitle The new title.
	 */
	public void setWindowTitle( final String newWindowTitle )
	{
		windowTitle = newWindowTitle;
	}
	/**
	 * Verify that an accepted date has been set.
	 * @param dateString String The string to test for appropriate format.
	 * @return boolean True if the string is valid.
	 */
	public boolean validate( final String dateString )
	{
		boolean result = false ;
		try	{
			if ( getFormat() == null || getFormat().equals("null") ) {
				// The validator only sees a successfully parsed date. Text that fails to parse is
				// rejected before it reaches the validator.
				result = getValidator().validate( localizer.parse( dateString ) );
			}
			else {
				result = getValidator().validate( getOverrideFormatter().parse( dateString ) );
			}
		}
		catch ( ParseException pe )	{
			result = false;
		}
		return result;
	}
}
