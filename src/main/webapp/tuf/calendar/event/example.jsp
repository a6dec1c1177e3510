<%@ page import="java.util.*, cat.cis.tuf.server.calendar.event.*" %>
<%-- The caller of the event calendar: it puts the calendar's specification and three events of
     this month into the session, then shows this month through EventCalendarServlet. --%>
<% Calendar day = new GregorianCalendar();
   Vector events = new Vector();
   String calendars = request.getContextPath() + "/tuf/calendar/";
   String[][] eventData = { { "5", calendars + "example.html", "blue", null },
       { "12", calendars + "example.html", "red", "_blank" }, { "20", calendars + "event/example.jsp", "green", null } };
   for (int i = 0; i < eventData.length; i++) {
       day.set(Calendar.DATE, Integer.parseInt(eventData[i][0]));
       CalendarEvent event = new CalendarEvent();
       event.setEventDate(day.getTime());
       event.setEventUrl(eventData[i][1]);
       event.setViewColor(eventData[i][2]);
       event.setTargetWindow(eventData[i][3]);
       events.addElement(event);
   }
   session.setAttribute(CalendarSpecification.SESSION_KEY, CalendarSpecification.getDefault());
   session.setAttribute(CalendarEvent.SESSION_KEY, events); %>
<jsp:forward page="/servlet/cat.cis.tuf.server.calendar.event.EventCalendarServlet">
  <jsp:param name="year" value="<%= String.valueOf(day.get(Calendar.YEAR)) %>"/>
  <jsp:param name="month" value="<%= String.valueOf(day.get(Calendar.MONTH)) %>"/>
</jsp:forward>
