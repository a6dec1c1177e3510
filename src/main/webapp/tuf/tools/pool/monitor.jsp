<%@ page import="java.util.Enumeration, cat.cis.tuf.common.pool.PoolWrapper, cat.cis.tuf.server.pool.PoolDetailViewMapper" %>
<%-- The pool monitor of PoolManagerServlet: request "pools" (the PoolWrappers) and "reaper" (its task). --%>
<% String self = request.getContextPath() + "/servlet/cat.cis.tuf.server.tools.PoolManagerServlet"; %>
<html>
<head><title>TUF Pool Monitor</title></head>
<body>
<h2>TUF Pool Monitor</h2>
<p>Reaper: <%= request.getAttribute("reaper") %></p>
<p><a href="<%= self %>?poolName=*">Reset all pools</a></p>
<table border="1">
<tr><th>Pool</th><th>Type</th><th>Objects</th><th>Debugging</th><th>Actions</th></tr>
<% for (Enumeration e = (Enumeration) request.getAttribute("pools"); e.hasMoreElements();) {
     PoolWrapper pool = (PoolWrapper) e.nextElement();
     String details = PoolDetailViewMapper.getInstance().getDetailViewer(pool); %>
<tr>
<td><%= pool.getName() %></td>
<td><%= pool.getWrapperedType() %></td>
<td><% for (Enumeration o = pool.getObjects(); o.hasMoreElements();) {
         PoolWrapper.PooledObject object = (PoolWrapper.PooledObject) o.nextElement(); %>
<%= object %> <a href="<%= self %>?conn=<%= object.getId() %>">release</a><br>
<% } %></td>
<td><%= pool.isDebuggingEnabled() ? "on" : "off" %>
<a href="<%= self %>?debugPoolName=<%= pool.getName() %>&amp;debugFlag=<%= !pool.isDebuggingEnabled() %>">turn <%= pool.isDebuggingEnabled() ? "off" : "on" %></a></td>
<td><a href="<%= self %>?poolName=<%= pool.getName() %>">reset</a>
<% if (details != null) { %><a href="<%= request.getContextPath() + details %>?poolName=<%= pool.getName() %>">details</a><% } %></td>
</tr>
<% } %>
</table>
</body>
</html>
