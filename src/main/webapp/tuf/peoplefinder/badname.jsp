<%-- FindServlet was asked to return an attribute that the directory does not know: request
     "attributeString" says so. --%>
<html>
<head><title>People Finder</title></head>
<body>
<p>The People Finder cannot open:<%= request.getAttribute("attributeString") %></p>
</body>
</html>
