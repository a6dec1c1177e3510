<%@ page import="java.io.File, java.net.URLEncoder, java.util.Enumeration, cat.cis.tuf.common.logging.LoggerConfiguration, cat.cis.tuf.common.util.TUFUtils" %>
<%-- The loggers of LogServlet (request "loggers"), each linked to its application's log, and the
     log files of the applications' file log handlers, each linked to the file. --%>
<% String self = request.getContextPath() + "/servlet/cat.cis.tuf.server.tools.LogServlet";
   File[] files = new File(TUFUtils.getInstance().getTempDirRoot() + "logs").listFiles(); %>
<html>
<head><title>TUF Log Files</title></head>
<body>
<h2>Application Logs</h2>
<ul>
<% for (Enumeration e = (Enumeration) request.getAttribute("loggers"); e.hasMoreElements();) {
     LoggerConfiguration logger = (LoggerConfiguration) e.nextElement(); %>
<li><a href="<%= self %>?appId=<%= logger.getKey() %>"><%= logger %></a></li>
<% } %>
</ul>
<h2>Log Files</h2>
<ul>
<% for (int i = 0; files != null && i < files.length; i++) { %>
<li><a href="<%= self %>?file=<%= URLEncoder.encode(files[i].getPath(), "UTF-8") %>"><%= files[i].getName() %></a></li>
<% } %>
</ul>
</body>
</html>
