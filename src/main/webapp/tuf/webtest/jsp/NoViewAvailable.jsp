<%@ include file="html.jspf" %>
<%-- The view of anything ViewManager has no view for. --%>
<html>
<head><title>No view available</title></head>
<body>
<p>No view is available for <%= html(request.getAttribute("component").getClass().getName()) %>.</p>
</body>
</html>
