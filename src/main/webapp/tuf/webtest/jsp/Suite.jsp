<%@ include file="html.jspf" %>
<%-- A suite's read-only view; editLabel, when set, names the link to its edit form. --%>
<% TestSuite suite = (TestSuite) request.getAttribute("component");
   String editLabel = (String) request.getAttribute("editLabel"); %>
<html>
<head><title><%= html(suite.getName()) %></title></head>
<body>
<h3>Suite <%= html(suite.getName()) %></h3>
<p><%= description(suite) %></p>
<p><%= suite.getNumberOfChildren() %> items</p>
<% if (editLabel != null && editLabel.length() > 0) { %>
<a href="<%= html(ctx + views.getURI("newComponentView", suite)) %>"><%= html(editLabel) %></a>
<% } %>
</body>
</html>
