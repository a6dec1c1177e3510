<%@ include file="html.jspf" %>
<%-- The form of a new or an edited suite: newParentKey and newClassName are set for a new one.
     Saving shows the suites in the browser frame. --%>
<% TestSuite suite = (TestSuite) request.getAttribute("component"); %>
<html>
<head><title>Suite <%= html(suite.getName()) %></title></head>
<body>
<form method="post" action="<%= html(ctx + views.getURI("newComponentView", suite)) %>" target="browser">
<input type="hidden" name="newParentKey" value="<%= html(request.getAttribute("newParentKey")) %>">
<input type="hidden" name="newClassName" value="<%= html(request.getAttribute("newClassName")) %>">
<p>Suite name<br><input type="text" name="componentName" size="40" value="<%= html(suite.getName()) %>"></p>
<p>Description<br><textarea name="componentDescription" rows="5" cols="60"><%= html(suite.getDescription()) %></textarea></p>
<p><input type="submit" value="Save"></p>
</form>
</body>
</html>
