<%@ page import="java.util.Enumeration, cat.cis.tuf.server.tools.ToolDescriptor, cat.cis.tuf.server.tools.ToolsConfig" %>
<%-- The tools page: the log viewers and the tools of tools.properties, the container's tools and
     the miscellaneous tools of ToolsConfig, each a link. --%>
<% ToolsConfig tools = ToolsConfig.getCurrent();
   String ctx = request.getContextPath();
   String[] titles = { "Tools", "Container Tools", "Miscellaneous Tools" };
   Enumeration[] lists = { tools.getTools(), tools.getContainerSpecificTools(), tools.getMiscellaneousTools() }; %>
<html>
<head><title>TUF Tools</title></head>
<body>
<h2>TUF Tools</h2>
<p><a href="<%= ctx + tools.getAppEntryPointURL() %>"><%= tools.getAppEntryPointDescription() %></a></p>
<% for (int i = 0; i < lists.length; i++) { %>
<h3><%= titles[i] %></h3>
<ul>
<% for (Enumeration e = lists[i]; e.hasMoreElements();) {
     ToolDescriptor tool = (ToolDescriptor) e.nextElement(); %>
<li><a href="<%= ctx + tool.getUrl() %>"><%= tool.getDescription() %></a></li>
<% } %>
</ul>
<% } %>
</body>
</html>
