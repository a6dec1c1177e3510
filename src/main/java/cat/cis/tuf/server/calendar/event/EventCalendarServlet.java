package cat.cis.tuf.server.calendar.event;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EventCalendarServlet extends TUFJspServlet
{

/**
 * Implements the base TUFJspServlet default doGet
 *<p>
 * This method gets called when a HTTP GET is performed against the servlet
 *
 * @param req the HttpServletRequest
 * @param res the HttpServletResponse
 *
 * @exception ServletException - if a problem arises while the servlet is
 *  trying to hanlde the HTTP GET method
 * @exception IOException - if a problem arises while the servlet is
 *  trying to read or write data associated with the HttpServletRequest
 */
public void doGet( HttpServletRequest req, HttpServletResponse res )
    throws ServletException, IOException
{
    performTask(req,res);
}
    /**
     * Default jsp page to use for forward
     * @return String
     */
    protected String getDefaultJspName() {
        return "/tuf/calendar/event/event_calendar.jsp";
    }

public void doPost( HttpServletRequest req, HttpServletResponse res )
      throws ServletException, IOException
{
    performTask(req,res);
}
/**
 * Actually does the work of the servlet
 *
 * @param req the HttpServletRequest
 * @param res the HttpServletResponse
 *
 * @exception ServletException - if a problem arises while the servlet is
 * trying to hanlde the HTTP request
 * @exception IOException - if a problem arises while the servlet is
 *  trying to read or write data associated with the HttpServletRequest
 *
 */
public void performTask( HttpServletRequest req, HttpServletResponse res )
      throws ServletException, IOException
{
    try
    {
        // Creates a session if none exists, but the spec must already be in it; otherwise cs is
        // null and the catch handles it.
        HttpSession     session = req.getSession(true);


        // get year and month parms
        String year  = req.getParameter("year");
        String month = req.getParameter("month");

        // get the CalendarEvent Vector
        Vector events = (Vector)session.getAttribute(CalendarEvent.SESSION_KEY);

        // get the CalendarSpecification
        CalendarSpecification cs = (CalendarSpecification)session.getAttribute(
            CalendarSpecification.SESSION_KEY);

        // set the year and the month parameters to the new year and month
        cs.setYear(new Integer(year).intValue());
        // Missing or non-numeric year or month throws NumberFormatException, handled below as a
        // fatal error. The month is passed to Calendar.MONTH as 0-based.
        cs.setMonth(new Integer(month).intValue());

        // build the EventCalendarModel
        CalendarCreator creator = CalendarCreator.getInstance();
        EventCalendarModel cm = creator.createCalendar(cs);
        // A null event vector is allowed and adds nothing; a null model from createCalendar would
        // throw here.
        cm.addEvents(events);

        // The JSP reads the model from the session under this key, so it must be stored before
        // forwarding.
        session.setAttribute(EventCalendarModel.SESSION_KEY,cm);

        forward(cs.getJspName(),req,res);
    }  // END try
    catch( Exception e )
    {
        FatalEvent ev = new FatalEvent( "tuf",0,"CalendarServlet", "doGet"
            , "An unhandled exception has occurred.  Exception = " + e, e);
        TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
    }
}

}
