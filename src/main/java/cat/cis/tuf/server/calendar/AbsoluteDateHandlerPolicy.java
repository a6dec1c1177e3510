package cat.cis.tuf.server.calendar;

/**
 * Refinement of the date handler policy class for non-rolling dates.
 */
public class AbsoluteDateHandlerPolicy extends DateHandlerPolicy
{
/**
 * AbsoluteDateHandlerPolicy constructor comment.
 * @param cm CalendarModel The calendar model used for contextual information.
 */
protected AbsoluteDateHandlerPolicy( CalendarModel cm )
{
    // Fills the month names once, at construction; later changes to the localizer's list are not
    // seen by this policy.
    super();

    // The array is sized from the list first so that copyInto has room for every name.
    months = new String[ cm.getLocalizer().getMonthNames().size() ] ;
    cm.getLocalizer().getMonthNames().copyInto( months );
}
/**
 * Get the months allocated for the calendar.
 * @param year int The base year (ignored)
 * @return String[] the months
 */
public String[] getMonths( int year )
{
    // The same array instance is returned on every call, so a caller that edits it changes what
    // all later callers see.
    return months;
}
}
