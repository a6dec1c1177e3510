<%@ page import="java.util.Iterator, java.util.Map, java.util.Vector" %>
<%-- The rows of a query (JDBCVerifyServlet): request "query" (a Vector of Maps, column name to value). --%>
<% Vector rows = (Vector) request.getAttribute("query"); %>
<html>
<head><title>TUF JDBC Query Results</title></head>
<body>
<h2>TUF JDBC Query Results</h2>
<p><%= rows.size() %> row(s)</p>
<table border="1">
<% for (int r = 0; r < rows.size(); r++) {
     Map row = (Map) rows.elementAt(r);
     if (r == 0) { %>
<tr><th>#</th><% for (Iterator c = row.keySet().iterator(); c.hasNext();) { %><th><%= c.next() %></th><% } %></tr>
<% } %>
<tr><td><%= r + 1 %></td><% for (Iterator v = row.values().iterator(); v.hasNext();) { %><td><%= v.next() %></td><% } %></tr>
<% } %>
</table>
</body>
</html>
