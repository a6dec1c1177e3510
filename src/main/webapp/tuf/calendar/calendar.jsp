<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, java.text.DateFormatSymbols, cat.cis.tuf.server.calendar.CalendarModel" %>
<%-- The date picker of CalendarServlet, for session "calendarModel". A day that the validator
     accepts is picked with a click; OK hands it to the opener page's setDate function. --%>
<% CalendarModel cm = (CalendarModel) session.getAttribute("calendarModel");
   // Days 9 to 15 of the shown month always stand in the grid's third row.
   Calendar shown = cm.getCalendar()[14];
   int year = shown.get(Calendar.YEAR);
   // The policy sets the year range, so it comes before getMinYear and getMaxYear.
   String[] months = cm.getDateHandlerPolicy().getMonths(year);
   Vector monthNames = cm.getLocalizer().getMonthNames();
   String[] weekdays = DateFormatSymbols.getInstance(cm.getLocalizer().getLocale()).getShortWeekdays();
   String link = request.getContextPath() + "/servlet/cat.cis.tuf.server.calendar.CalendarServlet?"
       + cm.getURLEncodedParameters(request.getServletPath());
   String title = cm.getWindowTitle() != null ? cm.getWindowTitle() : cm.getLocalizer().getString("windowTitle"); %>
<html>
<head><title><%= title %></title>
<style>.today { font-weight: bold; border: 1px solid red; }</style>
<script>
function show() {
    location.href = '<%= link %>&year=' + document.forms[0].year.value + '&month=' + document.forms[0].month.value;
}
</script>
</head>
<body>
<form>
<p><%= cm.getLocalizer().getString("monthLabel") %> <select name="month" onchange="show()">
<% for (int i = 0; i < months.length; i++) {
     int m = monthNames.indexOf(months[i]); %>
<option value="<%= m %>"<%= cm.isSelectedMonth(m) ? " selected" : "" %>><%= months[i] %></option>
<% } %></select>
<%= cm.getLocalizer().getString("yearLabel") %> <select name="year" onchange="show()">
<% for (int y = cm.getMinYear(); y <= cm.getMaxYear(); y++) { %>
<option value="<%= y %>"<%= cm.isSelectedYear(y) ? " selected" : "" %>><%= y %></option>
<% } %></select></p>
<p><% // An arrow leads only to a month that the policy offers, in a year of the year list.
   int[][] steps = { { Calendar.YEAR, -1 }, { Calendar.MONTH, -1 }, { Calendar.MONTH, 1 }, { Calendar.YEAR, 1 } };
   String[] arrows = { "&lt;&lt;", "&lt;", "&gt;", "&gt;&gt;" };
   for (int i = 0; i < 4; i++) {
     Calendar target = (Calendar) shown.clone();
     target.add(steps[i][0], steps[i][1]);
     int y = target.get(Calendar.YEAR), m = target.get(Calendar.MONTH);
     if (y >= cm.getMinYear() && y <= cm.getMaxYear()
         && Arrays.asList(cm.getDateHandlerPolicy().getMonths(y)).contains(monthNames.get(m))) { %>
<a href="<%= link %>&year=<%= y %>&month=<%= m %>"><%= arrows[i] %></a><% } } %></p>
<table>
<tr><% for (int c = 0; c < 7; c++) { %><th><%= weekdays[cm.getCalendar()[7 + c].get(Calendar.DAY_OF_WEEK)] %></th><% } %></tr>
<% for (int r = 0; r < 6; r++) { %>
<tr><% for (int c = 0; c < 7; c++) {
         String value = cm.getDayValue(r, c); %><td<%= cm.isToday(r, c) ? " class=\"today\"" : "" %>><%
         if (cm.validate(value)) { %><a href="javascript:document.forms[0].date.value='<%= value %>';void(0)"><%= cm.getDay(r, c) %></a><%
         } else { %><%= cm.getDay(r, c) %><% } %></td><% } %></tr>
<% } %>
</table>
<p><input name="date" readonly>
<input type="button" value="<%= cm.getLocalizer().getString("okButton") %>" onclick="opener.setDate(form.date.value); window.close()">
<input type="button" value="<%= cm.getLocalizer().getString("cancelButton") %>" onclick="window.close()"></p>
</form>
</body>
</html>
