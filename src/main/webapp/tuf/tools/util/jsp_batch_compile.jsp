<%@ page import="java.util.Enumeration" %>
<%-- The JSPs of the document root (request "jsps"); posts the chosen ones as JSP to
     JSPBatchCompileServlet. jsp_precompile has the container compile a page without running it. --%>
<html>
<head><title>JSP Batch Compile</title></head>
<body>
<h2>JSP Batch Compile</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.JSPBatchCompileServlet">
<% for (Enumeration e = (Enumeration) request.getAttribute("jsps"); e.hasMoreElements();) {
     String jsp = (String) e.nextElement(); %>
<input type="checkbox" name="JSP" value="<%= jsp %>?jsp_precompile"> <%= jsp %><br>
<% } %>
<input type="submit" value="Compile">
</form>
</body>
</html>
