<%@ page import="cat.cis.tuf.server.tools.heartbeat.*" %>
<%-- The heartbeat monitor: session "heartbeat" (Heartbeat), request "tickFile" (HeartbeatFileBean). --%>
<% Heartbeat heartbeat = (Heartbeat) session.getAttribute("heartbeat");
   HeartbeatFileBean tickFile = (HeartbeatFileBean) request.getAttribute("tickFile");
   String self = request.getContextPath() + "/servlet/cat.cis.tuf.server.tools.heartbeat.HeartbeatMonitorServlet"; %>
<html>
<head><title>Heartbeat Monitor</title></head>
<body>
<h2>Heartbeat Monitor</h2>
<table border="1">
<tr><td>State</td><td><%= heartbeat.getState() %></td></tr>
<tr><td>Running</td><td><%= heartbeat.isRunning() %></td></tr>
<tr><td>Last scan</td><td><%= heartbeat.getLastScan() %></td></tr>
<tr><td>Next scan</td><td><%= heartbeat.getNextScan() %></td></tr>
<tr><td>App server</td><td><%= heartbeat.getAppServerName() %></td></tr>
<tr><td>Web app</td><td><%= heartbeat.getWebAppName() %></td></tr>
<tr><td>Root URI</td><td><%= heartbeat.getRootURI() %></td></tr>
<tr><td>Tick file</td><td><%= tickFile.getCanonicalPath() %></td></tr>
<tr><td>Exists</td><td><%= tickFile.getExists() %></td></tr>
<tr><td>Length</td><td><%= tickFile.getLength() %></td></tr>
<tr><td>Last modified</td><td><%= new java.util.Date(tickFile.getLastModified()) %></td></tr>
</table>
<p><a href="<%= self %>?cmd=verify">Verify</a> | <a href="<%= self %>">Refresh</a></p>
<form method="get" action="<%= self %>">
  Set the state:
  <select name="cmd">
    <option>RUNNING</option><option>STOPPED</option><option>INITIALIZING</option><option>FAILURE</option>
  </select>
  <input type="submit" value="Set">
</form>
</body>
</html>
