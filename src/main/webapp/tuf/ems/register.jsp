<%@ page import="java.util.Iterator, cat.cis.tuf.server.ems.ApplicationManager" %>
<%-- Registers an EMS application from its file in the EMS directory. --%>
<html>
<head><title>EMS Registration</title></head>
<body>
<h2>Register an EMS application</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.ems.EMSServlet">
  Application file in <%= ApplicationManager.getInstance().getConfigPath() %>:
  <input type="text" name="xmlFileName">
  <input type="submit" value="Register">
</form>
<h3>Registered applications</h3>
<ul>
<% for (Iterator i = ApplicationManager.getInstance().getApplications().iterator(); i.hasNext();) { %>
<li><%= i.next() %></li>
<% } %>
</ul>
</body>
</html>
