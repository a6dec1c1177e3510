<%@ include file="html.jspf" %>
<%-- A URL test's read-only view; editLabel, when set, names the links to its edit forms, which
     work on the tests of componentCache. --%>
<% HttpURLTest test = (HttpURLTest) request.getAttribute("component");
   String editLabel = (String) request.getAttribute("editLabel");
   String cache = (String) request.getAttribute("componentCache");
   if (cache == null) {
       cache = request.getParameter("componentCache");
   }
   String query = "?componentCache=" + cache + "&key=" + test.getKey(); %>
<html>
<head><title><%= html(test.getName()) %></title></head>
<body>
<h3>URL test <%= html(test.getName()) %></h3>
<p><%= description(test) %></p>
<table border="1">
<tr><th>Execution</th><td><%= html(test.getExecutionType()) %>, <%= test.getExecutionControl() %></td></tr>
<tr><th>Timeout (ms)</th><td><%= test.getTimeout() %></td></tr>
<tr><th>Request</th><td><%= html(test.getRequestMethod()) %> <%= html(test.getProtocol()) %>://<%= html(test.getHost()) %><%= html(test.getUri()) %></td></tr>
<tr><th>Parameters</th><td>
<% for (Iterator it = test.getParameterIterator(); it.hasNext();) {
       URLParameter parameter = (URLParameter) it.next(); %>
<%= html(parameter.getName()) %>=<%= html(parameter.getValue()) %><br>
<% } %></td></tr>
<tr><th>Serialized object file</th><td><%= html(test.getSerializedObjectFile()) %></td></tr>
<tr><th>Success codes</th><td>
<% for (Iterator it = test.getSuccessCriteria().getConditionIterator(); it.hasNext();) { %>
<%= ((TestSuccessCondition) it.next()).getCode() %>
<% } %></td></tr>
<tr><th>Data sets kept</th><td><%= test.getNumberDataSets() %></td></tr>
<tr><th>Data handler</th><td><%= html(test.getDataHandler()) %></td></tr>
<tr><th>Result handler</th><td><%= html(test.getResultHandler()) %></td></tr>
<tr><th>Result data handler</th><td><%= html(test.getResultDataHandler()) %></td></tr>
</table>
<% if (editLabel != null && editLabel.length() > 0) { %>
<p><a href="<%= html(ctx + views.getURI("newComponentView", test)) %>"><%= html(editLabel) %> Test</a>
<a href="<%= html(ctx + "/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLEditParamsServlet" + query) %>"><%= html(editLabel) %> Parameters</a>
<a href="<%= html(ctx + "/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLEditResponseServlet" + query) %>"><%= html(editLabel) %> Response</a></p>
<% } %>
</body>
</html>
