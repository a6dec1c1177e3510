<%@ include file="html.jspf" %>
<%-- The root's browser view: the suites of the suite directory. --%>
<% WebTestRoot root = (WebTestRoot) request.getAttribute("component"); %>
<html>
<head><title><%= html(root.getName()) %></title></head>
<body>
<h3><a href="<%= html(ctx + views.getURI("readOnlyView", root)) %>" target="view"><%= html(root.getName()) %></a></h3>
<form method="get" action="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.DeleteItemServlet">
<input type="hidden" name="componentCache" value="<%= html(request.getParameter("componentCache")) %>">
<input type="hidden" name="key" value="<%= html(root.getKey()) %>">
<% int i = 0;
   for (Iterator it = root.getChildrenIterator(); it.hasNext(); i++) {
       TestSuite suite = (TestSuite) it.next(); %>
<input type="checkbox" name="child<%= i %>" value="<%= html(suite.getKey()) %>">
<a href="<%= html(ctx + views.getURI("browserView", suite)) %>"><%= html(suite.getName()) %></a>
<a href="<%= html(ctx + views.getURI("readOnlyView", suite)) %>" target="view">[View]</a><br>
<% } %>
<p><input type="submit" value="Delete">
<button type="submit" formmethod="post" formaction="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestExecutionServlet" formtarget="view">Run selected</button></p>
</form>
<a href="<%= html(ctx + views.getURI("newComponentView", new TestSuite(), root.getKey()) + "&newClassName=" + TestSuite.class.getName()) %>" target="view">New suite</a>
</body>
</html>
