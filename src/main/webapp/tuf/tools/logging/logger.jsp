<%@ page import="java.util.Enumeration, cat.cis.tuf.common.logging.Severity, cat.cis.tuf.common.logging.SeverityMask, cat.cis.tuf.server.tools.logging.LogInfo" %>
<%-- An application's log of one day (request "logInfo"), filtered by the view mask (session
     "view"). The form posts the view mask (VIEW.<severity>) and the severities logged to the file
     (LOG.<severity>) to LogServlet; the application and the day go in the query string. --%>
<% LogInfo info = (LogInfo) request.getAttribute("logInfo");
   SeverityMask view = (SeverityMask) session.getAttribute("view");
   String self = request.getContextPath() + "/servlet/cat.cis.tuf.server.tools.LogServlet?appId=" + info.getAppId();
   String requestId = request.getParameter("requestId");
   int day = 0;
   try { day = Integer.parseInt(request.getParameter("dayOffset")); } catch (NumberFormatException e) { }
   String[] events = info.getEvents(); %>
<html>
<head><title>Log of <%= info.getLogConfigDescription() %></title></head>
<body>
<h2>Log of <%= info.getLogConfigDescription() %><%= requestId == null ? "" : ", request " + requestId %></h2>
<p><%= day == 0 ? "Today" : day + " day(s) ago" %>:
<a href="<%= self %>&amp;dayOffset=<%= day + 1 %>">earlier day</a>
<% if (day > 0) { %><a href="<%= self %>&amp;dayOffset=<%= day - 1 %>">later day</a><% } %>
<a href="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.LogServlet">all logs</a></p>
<form method="get" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.LogServlet">
<input type="hidden" name="appId" value="<%= info.getAppId() %>">
<input type="hidden" name="dayOffset" value="<%= day %>">
Request id: <input type="text" name="requestId" value="<%= requestId == null ? "" : requestId %>">
<input type="submit" value="Filter">
</form>
<form method="post" action="<%= self %>&amp;dayOffset=<%= day %>">
<table border="1">
<tr><th>Severity</th><th>View</th><th>Log to file</th></tr>
<% for (Enumeration e = Severity.elements(); e.hasMoreElements();) {
     Severity severity = (Severity) e.nextElement(); %>
<tr><td><%= severity %></td>
<td><input type="checkbox" name="VIEW.<%= severity %>" <%= view != null && view.contains(severity) ? "checked" : "" %>></td>
<td><input type="checkbox" name="LOG.<%= severity %>" <%= info.getLogMask().contains(severity) ? "checked" : "" %>></td></tr>
<% } %>
</table>
<input type="submit" value="Apply">
</form>
<pre>
<% for (int i = 0; i < events.length; i++) { %><%= events[i].replace("&", "&amp;").replace("<", "&lt;") %>
<% } %></pre>
</body>
</html>
