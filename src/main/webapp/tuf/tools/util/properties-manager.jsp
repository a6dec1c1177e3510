<%@ page import="cat.cis.tuf.common.util.TUFUtils, cat.cis.tuf.server.util.EnvironmentService" %>
<%-- Resets cached property files: posts the chosen names as NAME to CachedPropertiesResetServlet. --%>
<html>
<head><title>Property File Management</title></head>
<body>
<h2>Reset Cached Property File(s)</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.CachedPropertiesResetServlet">
<% for (int i = 0; i < EnvironmentService.PROPERTIES.length; i++) {
     String name = EnvironmentService.PROPERTIES[i];
     if (TUFUtils.getInstance().locateResource(name) != null) { %>
<input type="checkbox" name="NAME" value="<%= name %>"> <%= name %><br>
<% } } %>
Other file: <input type="text" name="NAME"><br>
<input type="submit" value="Reset">
</form>
</body>
</html>
