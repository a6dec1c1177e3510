<%@ include file="html.jspf" %>
<%-- The form of a new or an edited URL test: newParentKey and newClassName are set for a new one.
     A blank host is kept as none: the test then runs on the configured HOST. --%>
<% HttpURLTest test = (HttpURLTest) request.getAttribute("component"); %>
<html>
<head><title>URL test <%= html(test.getName()) %></title></head>
<body>
<form method="post" action="<%= html(ctx + views.getURI("newComponentView", test)) %>">
<input type="hidden" name="newParentKey" value="<%= html(request.getAttribute("newParentKey")) %>">
<input type="hidden" name="newClassName" value="<%= html(request.getAttribute("newClassName")) %>">
<p>Test name<br><input type="text" name="componentName" size="40" value="<%= html(test.getName()) %>"></p>
<p>Description<br><textarea name="componentDescription" rows="5" cols="60"><%= html(test.getDescription()) %></textarea></p>
<p>Execution <select name="executionType">
<option<%= "Concurrent".equals(test.getExecutionType()) ? "" : " selected" %>>Iterative</option>
<option<%= "Concurrent".equals(test.getExecutionType()) ? " selected" : "" %>>Concurrent</option>
</select>
iterations or threads <input type="text" name="control" size="5" value="<%= test.getExecutionControl() %>">
timeout (ms) <input type="text" name="timeout" size="10" value="<%= test.getTimeout() %>"></p>
<p>Request <select name="requestMethod">
<option<%= "POST".equals(test.getRequestMethod()) ? "" : " selected" %>>GET</option>
<option<%= "POST".equals(test.getRequestMethod()) ? " selected" : "" %>>POST</option>
</select>
<input type="text" name="protocol" size="5" value="<%= html(test.getProtocol()) %>">://<input type="text" name="host" size="20" value="<%= html(test.getHost()) %>"><input type="text" name="uri" size="40" value="<%= html(test.getUri()) %>"></p>
<p><input type="submit" value="Save"></p>
</form>
</body>
</html>
