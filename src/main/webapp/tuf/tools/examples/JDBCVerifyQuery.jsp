<%@ page import="java.util.Iterator" %>
<%-- The JDBC verify tool of JDBCVerifyServlet: request "pools" (the names of the JDBC pools). --%>
<html>
<head><title>TUF JDBC Verification</title></head>
<body>
<h2>TUF JDBC Verification</h2>
<form method="POST" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.JDBCVerifyServlet">
<p>Pool: <select name="pool">
<% for (Iterator i = (Iterator) request.getAttribute("pools"); i.hasNext();) { String pool = (String) i.next(); %>
<option value="<%= pool %>"><%= pool %></option>
<% } %>
</select></p>
<p><input type="radio" name="queryNumber" value="0" checked> Oracle: select * from dual<br>
<input type="radio" name="queryNumber" value="1"> DB2: select * from SYSIBM.SYSDUMMY1</p>
<p><input type="submit" value="Run"></p>
</form>
</body>
</html>
