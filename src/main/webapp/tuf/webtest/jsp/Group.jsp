<%@ include file="html.jspf" %>
<%-- A group's read-only view; editLabel, when set, names the link to its edit form. --%>
<% TestGroup group = (TestGroup) request.getAttribute("component");
   String editLabel = (String) request.getAttribute("editLabel"); %>
<html>
<head><title><%= html(group.getName()) %></title></head>
<body>
<h3>Group <%= html(group.getName()) %></h3>
<p><%= description(group) %></p>
<p><%= group.getNumberOfChildren() %> items</p>
<% if (editLabel != null && editLabel.length() > 0) { %>
<a href="<%= html(ctx + views.getURI("newComponentView", group)) %>"><%= html(editLabel) %></a>
<% } %>
</body>
</html>
