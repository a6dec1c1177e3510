<%@ include file="html.jspf" %>
<%-- The tool: the suites on the left (the root's browser view), the selected item on the right. --%>
<% WebTestRoot root = (WebTestRoot) request.getAttribute("component"); %>
<html>
<head><title><%= html(root.getName()) %> <%= html(root.getProductVersion()) %></title></head>
<frameset cols="35%,65%">
  <frame name="browser" src="<%= html(ctx + views.getURI("browserView", root)) %>">
  <frame name="view" src="<%= html(ctx + views.getURI("readOnlyView", root)) %>">
</frameset>
</html>
