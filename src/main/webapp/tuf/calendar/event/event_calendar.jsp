<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, java.text.DateFormatSymbols, cat.cis.tuf.server.calendar.event.*" %>
<%-- The month of EventCalendarServlet, for session "eventCalendarModel": each day with an event
     links to the event's page, in its colour. --%>
<% EventCalendarModel cm = (EventCalendarModel) session.getAttribute(EventCalendarModel.SESSION_KEY);
   // Days 9 to 15 of the shown month always stand in the grid's third row.
   Calendar shown = cm.getCalendar()[14];
   String[] weekdays = DateFormatSymbols.getInstance(cm.getLocalizer().getLocale()).getShortWeekdays();
   String link = request.getContextPath() + "/servlet/cat.cis.tuf.server.calendar.event.EventCalendarServlet";
   Calendar previous = (Calendar) shown.clone();
   previous.add(Calendar.MONTH, -1);
   Calendar next = (Calendar) shown.clone();
   next.add(Calendar.MONTH, 1);
   String title = cm.getWindowTitle().length() > 0 ? cm.getWindowTitle() : cm.getLocalizer().getString("windowTitle"); %>
<html>
<head><title><%= title %></title>
<style>.today { font-weight: bold; border: 1px solid red; }</style>
</head>
<body>
<p><a href="<%= link %>?year=<%= previous.get(Calendar.YEAR) %>&month=<%= previous.get(Calendar.MONTH) %>">&lt;</a>
<%= cm.getLocalizer().getMonthNames().elementAt(shown.get(Calendar.MONTH)) %> <%= shown.get(Calendar.YEAR) %>
<a href="<%= link %>?year=<%= next.get(Calendar.YEAR) %>&month=<%= next.get(Calendar.MONTH) %>">&gt;</a></p>
<table>
<tr><% for (int c = 0; c < 7; c++) { %><th><%= weekdays[cm.getCalendar()[7 + c].get(Calendar.DAY_OF_WEEK)] %></th><% } %></tr>
<% for (int r = 0; r < 6; r++) { %>
<tr><% for (int c = 0; c < 7; c++) { %><td<%= cm.isToday(r, c) ? " class=\"today\"" : "" %>><%
         if (cm.getDay(r, c).length() > 0 && cm.isEventDay(r, c)) {
             CalendarEvent event = cm.getEvent(r, c); %><a href="<%= event.getEventUrl() %>"<%= event.getTargetWindow() != null ? " target=\"" + event.getTargetWindow() + "\"" : "" %> style="color: <%= event.getViewColor() %>"><%= cm.getDay(r, c) %></a><%
         } else { %><%= cm.getDay(r, c) %><% } %></td><% } %></tr>
<% } %>
</table>
</body>
</html>
