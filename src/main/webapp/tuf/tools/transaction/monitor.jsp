<%@ page import="java.util.Iterator, cat.cis.tuf.server.transaction.TransactionViewWrapper" %>
<%-- The transaction monitor of TransactionMonitorServlet: request "transactions" (TransactionViewWrappers). --%>
<html>
<head><title>TUF Transaction Monitor</title></head>
<body>
<h2>TUF Transaction Monitor</h2>
<table border="1">
<tr><th>Transaction</th><th>Status</th><th>Started</th><th>Elapsed (ms)</th><th>Stopped</th><th>Resources</th></tr>
<% for (Iterator i = (Iterator) request.getAttribute("transactions"); i.hasNext();) {
     TransactionViewWrapper tx = (TransactionViewWrapper) i.next(); %>
<tr>
<td><%= tx.getTxNumber() %></td>
<td><%= tx.getDisplayStatus() %></td>
<td><%= tx.getStartDate() %></td>
<td><%= tx.getElapsedTime() %></td>
<td><%= tx.getStopDate() %></td>
<td><% for (Iterator r = tx.getResourcesIterator(); r.hasNext();) { %><%= r.next() %><br><% } %></td>
</tr>
<% } %>
</table>
</body>
</html>
