<%@ page import="java.util.Enumeration, cat.cis.tuf.common.registry.*, cat.cis.tuf.common.util.TUFUtils" %>
<%-- Each registered service: its description, configuration items and verifiers. Property files
     that are found link to the property file viewer. --%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>TUF Config Dumper</title></head>
<body>
<h2>TUF Config Dumper</h2>
<% for (Enumeration s = Registry.getDefault().getServices(); s.hasMoreElements();) {
     Service service = (Service) s.nextElement(); %>
<h3><%= service.getDescription() %></h3>
<ul>
<% for (Enumeration e = service.getConfiguration(); e.hasMoreElements();) {
     ConfigurationItem item = (ConfigurationItem) e.nextElement();
     if (item instanceof PropertyFileConfigurationItem && TUFUtils.getInstance().locateResource(item.getName()) != null) { %>
<li><a href="<%= ctx %>/servlet/cat.cis.tuf.server.tools.PropertyFileViewerServlet?file=<%= item.getName() %>"><%= item.getName() %></a> = <%= item.getValue() %></li>
<%   } else { %>
<li><%= item.getName() %> = <%= item.getValue() %></li>
<% } } %>
<% for (Enumeration e = service.getVerifiers(); e.hasMoreElements();) {
     Verifier verifier = (Verifier) e.nextElement(); %>
<li>Verifier: <a href="<%= ctx + verifier.getUrl() %>"><%= verifier.getDescription() %></a></li>
<% } %>
</ul>
<% } %>
</body>
</html>
