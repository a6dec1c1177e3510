<%@ include file="html.jspf" %>
<%@ page import="cat.cis.tuf.server.tools.webtest.execution.*, cat.cis.tuf.common.logging.Event" %>
<%-- The data kept of a test's requests: each one's status, response code, time and the events
     that tell why, with a link to the stored response, shown by the test's data handler. --%>
<% TestResult result = (TestResult) request.getAttribute("component"); %>
<html>
<head><title>Results of <%= html(result.getTestComponentName()) %></title></head>
<body>
<h3>Results of <%= html(result.getTestComponentFullName()) %></h3>
<p><%= status(ctx, result.getMostSevereEvent()) %>, <%= result.getElapsedMs() %> ms from <%= result.getStartTimestamp() %>,
<%= result.getAveMsPerRequestToString() %> ms per request, <%= result.getHitsPerSecondToString() %> hits per second
<a href="<%= html(ctx + views.getURI("readOnlyResultsView", result.getInstance(), result.getKey())) %>">[Test]</a></p>
<table border="1">
<tr><th>Id</th><th>Status</th><th>Response code</th><th>Elapsed ms</th><th>Start</th><th>Response</th><th>Events</th></tr>
<% for (Iterator it = result.getSortedResultDataIterator(); it.hasNext();) {
       TestResultData data = (TestResultData) it.next(); %>
<tr><td><%= data.getId() %></td><td><%= status(ctx, data.getMostSevereEvent()) %></td><td><%= data.getCode() %></td>
<td><%= data.getElapsedMs() %></td><td><%= data.getStartTimestamp() %></td>
<td><% if (data.getData() != null) { %><a href="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.ResultDataHandlerServlet?componentCache=testResultCache&amp;key=<%= html(data.getKey()) %>"><%= html(data.getContentType()) %>, <%= data.getData().length %> bytes</a><% } %></td>
<td><% for (Iterator events = data.getEventIterator(); events.hasNext();) {
           Event event = ((TestEvent) events.next()).getEvent(); %>
<%= html(event.getSeverity()) %>: <%= html(event.getMessage()) %><%= event.getThrowable() == null ? "" : " (" + html(event.getThrowable()) + ")" %><br>
<% } %></td></tr>
<% } %>
</table>
</body>
</html>
