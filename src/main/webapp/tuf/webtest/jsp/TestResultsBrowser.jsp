<%@ include file="html.jspf" %>
<%@ page import="cat.cis.tuf.server.tools.webtest.execution.*" %>
<%-- The results of a run, or of a group in it: each result's status, response codes and times.
     A group's name opens its results, a test's name the data of its requests. --%>
<% TestResultGroup group = (TestResultGroup) request.getAttribute("component"); %>
<html>
<head><title>Results of <%= html(group.getTestComponentName()) %></title></head>
<body>
<h3>Results of <%= html(group.getTestComponentFullName()) %></h3>
<p><%= status(ctx, group.getMostSevereEvent()) %>, <%= group.getElapsedMs() %> ms from <%= group.getStartTimestamp() %>
<a href="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestResultsExportServlet?componentCache=testResultCache&amp;key=<%= html(group.getKey()) %>">[Export]</a></p>
<table border="1">
<tr><th>Status</th><th>Name</th><th>Response codes</th><th>Elapsed ms</th><th>Ms per request</th><th>Hits per second</th><th>Start</th></tr>
<% for (Iterator it = group.getChildrenIterator(); it.hasNext();) {
       AbstractTestResultComponent result = (AbstractTestResultComponent) it.next(); %>
<tr><td><%= status(ctx, result.getMostSevereEvent()) %></td>
<td><a href="<%= html(ctx + views.getURI("resultsBrowserView", result)) %>"><%= html(result.getTestComponentName()) %></a>
<% if (result instanceof TestResult) { %><a href="<%= html(ctx + views.getURI("readOnlyResultsView", result.getInstance(), result.getKey())) %>">[Test]</a><% } %></td>
<td><% if (result instanceof TestResult) {
           for (Iterator data = ((TestResult) result).getSortedResultDataIterator(); data.hasNext();) { %><%= ((TestResultData) data.next()).getCode() %> <% }
       } %></td>
<td><%= result.getElapsedMs() %></td><td><%= result.getAveMsPerRequestToString() %></td><td><%= result.getHitsPerSecondToString() %></td>
<td><%= result.getStartTimestamp() %></td></tr>
<% } %>
</table>
</body>
</html>
