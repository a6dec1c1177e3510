<%@ include file="html.jspf" %>
<%-- The form of a new or an edited group: newParentKey and newClassName are set for a new one.
     Saving shows its parent in the browser frame. --%>
<% TestGroup group = (TestGroup) request.getAttribute("component"); %>
<html>
<head><title>Group <%= html(group.getName()) %></title></head>
<body>
<form method="post" action="<%= html(ctx + views.getURI("newComponentView", group)) %>" target="browser">
<input type="hidden" name="newParentKey" value="<%= html(request.getAttribute("newParentKey")) %>">
<input type="hidden" name="newClassName" value="<%= html(request.getAttribute("newClassName")) %>">
<p>Group name<br><input type="text" name="componentName" size="40" value="<%= html(group.getName()) %>"></p>
<p>Description<br><textarea name="componentDescription" rows="5" cols="60"><%= html(group.getDescription()) %></textarea></p>
<p><input type="submit" value="Save"></p>
</form>
</body>
</html>
