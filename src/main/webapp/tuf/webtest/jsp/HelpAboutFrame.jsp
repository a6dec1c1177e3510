<%@ include file="html.jspf" %>
<%-- The root's read-only view: what the tool is and how it is used. --%>
<% WebTestRoot root = (WebTestRoot) request.getAttribute("component"); %>
<html>
<head><title>About <%= html(root.getName()) %></title></head>
<body>
<h2><%= html(root.getName()) %> <%= html(root.getProductVersion()) %></h2>
<p>Each suite is a file in the suite directory and holds groups and URL tests. Open a suite on the
left to see its groups and tests, select an item to see it here, and edit it with its
[Edit] links. New suites, groups and tests are made from the lists on the left; the checked
items of a list are deleted with its Delete button, or run with Run selected: the results show
each test's status, response codes and times, the data of its requests with their responses, and
export as comma-separated text.</p>
</body>
</html>
