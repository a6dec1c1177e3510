<%-- The result of a test of SecurityTestServlet: request "status" (a Boolean). --%>
<% String[] names = { "test.type", "userid", "resource", "group" }; %>
<html>
<head><title>TUF Security Wrapper Test Result</title></head>
<body>
<h2>TUF Security Wrapper Test Result</h2>
<% for (int i = 0; i < names.length; i++) {
     String value = request.getParameter(names[i]);
     if (value != null && value.length() > 0) { %>
<p><%= names[i] %>: <%= value.replaceAll("&", "&amp;").replaceAll("<", "&lt;") %></p>
<% } } %>
<p><b>Authorized: <%= request.getAttribute("status") %></b></p>
<p><a href="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.SecurityTestServlet">Another test</a></p>
</body>
</html>
