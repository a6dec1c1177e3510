<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, cat.cis.tuf.server.resultpager.*" %>
<%-- The current page of a result set, for request "PIKey" and session "PIPages": each cell is the
     value of its column's method, a heading sorts by its column through SorterServlet (the sorted
     column again: the other way), a page number shows that page through PagerServlet. --%>
<% String key = (String) request.getAttribute("PIKey");
   PageIterator pages = (PageIterator) ((Hashtable) session.getAttribute("PIPages")).get(key);
   Vector columns = pages.getColumns();
   String servlets = request.getContextPath() + "/servlet/cat.cis.tuf.server.resultpager."; %>
<html>
<head><title>Result Pager</title></head>
<body>
<table>
<tr><% for (int c = 0; c < columns.size(); c++) {
         ColumnSpec column = (ColumnSpec) columns.elementAt(c);
         if (!column.isHidden()) { %><th><a href="<%= servlets %>SorterServlet?column=<%= c %>&PIKey=<%= key %>"><%= column.getHeaderText() %></a><%= c != pages.getSortColumn() ? "" : column.getSortDirection() ? " &uarr;" : " &darr;" %></th><% } } %></tr>
<% for (Enumeration rows = ((ObjectIterator) pages.getCurrent()).getElements(); rows.hasMoreElements();) {
       Object row = rows.nextElement(); %>
<tr><% for (int c = 0; c < columns.size(); c++) {
         ColumnSpec column = (ColumnSpec) columns.elementAt(c);
         if (!column.isHidden()) { %><td align="<%= column.getAlignment() %>"><%= row.getClass().getMethod(column.getMethodName(), column.getParameterTypes()).invoke(row, column.getParameters()) %></td><% } } %></tr>
<% } %>
</table>
<p>Page <% for (int p = 1; p <= pages.getSize(); p++) {
              if (p == pages.getCurrentNumber()) { %><b><%= p %></b> <% } else { %><a href="<%= servlets %>PagerServlet?reqestedpage=<%= p %>&PIKey=<%= key %>"><%= p %></a> <% } } %></p>
</body>
</html>
