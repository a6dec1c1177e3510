<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The search form of FindServlet: a field per attribute to search by (a person whose value begins
     with the text entered matches; all fields entered must match) and the directory to search. --%>
<% String[][] fields = { { "sn", "Last name" }, { "cn", "Name" }, { "workLocation", "Work location (CGDS)" },
       { "title", "Job title (CGDS)" }, { "telephoneNumber", "Telephone (CGDS)" }, { "o", "Organization (CWS)" },
       { "affiliation", "Affiliation (CWS)" }, { "affiliatedOrgCode", "Affiliated organization code (CWS)" } }; %>
<html>
<head><title>People Finder</title></head>
<body>
<form method="post" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.peoplefinder.FindServlet">
<table>
<% for (int i = 0; i < fields.length; i++) { %>
<tr><td><%= fields[i][1] %></td><td><input name="<%= fields[i][0] %>"></td></tr>
<% } %>
</table>
<p><input type="radio" name="directory" value="CGDSPeopleSearch" checked> CGDS
<input type="radio" name="directory" value="CWSPeopleSearch"> CWS</p>
<p><input type="submit" value="Search"></p>
</form>
</body>
</html>
