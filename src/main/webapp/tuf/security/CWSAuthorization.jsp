<%-- The authorization test form of SecurityTestServlet (CWS test strategy): one test of a person
     (userid) against a resource (its URI), a directory group or a group of cws.properties. --%>
<html>
<head><title>TUF Security Wrapper Test</title></head>
<body>
<h2>TUF Security Wrapper Test</h2>
<form method="POST" action="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.tools.SecurityTestServlet">
<p>Test: <select name="test.type">
<option value="resource">may the person reach the resource</option>
<option value="group">is the person a member of the directory group</option>
<option value="localgroup">is the person a member of the group of cws.properties</option>
</select></p>
<p>User id: <input type="text" name="userid"></p>
<p>Resource (URI): <input type="text" name="resource" size="50"></p>
<p>Group: <input type="text" name="group"></p>
<p><input type="submit" value="Test"></p>
</form>
</body>
</html>
