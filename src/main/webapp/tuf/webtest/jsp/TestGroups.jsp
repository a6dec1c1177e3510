<%@ include file="html.jspf" %>
<%-- The browser view of a suite or group: its groups and tests. --%>
<% TestGroup group = (TestGroup) request.getAttribute("component"); %>
<html>
<head><title><%= html(group.getFullyQualifiedName()) %></title></head>
<body>
<a href="<%= html(ctx + views.getURI("browserView", group.getParent())) %>">[Up]</a>
<h3><a href="<%= html(ctx + views.getURI("readOnlyView", group)) %>" target="view"><%= html(group.getFullyQualifiedName()) %></a></h3>
<form method="get" action="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.DeleteItemServlet">
<input type="hidden" name="componentCache" value="<%= html(request.getParameter("componentCache")) %>">
<input type="hidden" name="key" value="<%= html(group.getKey()) %>">
<% int i = 0;
   for (Iterator it = group.getChildrenIterator(); it.hasNext(); i++) {
       AbstractTestComponent child = (AbstractTestComponent) it.next(); %>
<input type="checkbox" name="child<%= i %>" value="<%= html(child.getKey()) %>">
<% if (child.isComposite()) { %>
<a href="<%= html(ctx + views.getURI("browserView", child)) %>"><%= html(child.getName()) %></a>
<a href="<%= html(ctx + views.getURI("readOnlyView", child)) %>" target="view">[View]</a><br>
<% } else { %>
<a href="<%= html(ctx + views.getURI("readOnlyView", child)) %>" target="view"><%= html(child.getName()) %></a><br>
<% } %>
<% } %>
<p><input type="submit" value="Delete">
<button type="submit" formmethod="post" formaction="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestExecutionServlet" formtarget="view">Run selected</button></p>
</form>
<a href="<%= html(ctx + views.getURI("newComponentView", new TestGroup(), group.getKey()) + "&newClassName=" + TestGroup.class.getName()) %>" target="view">New group</a>
<a href="<%= html(ctx + views.getURI("newComponentView", new HttpURLTest(), group.getKey()) + "&newClassName=" + HttpURLTest.class.getName()) %>" target="view">New URL test</a>
</body>
</html>
