<%@ include file="html.jspf" %>
<%-- The parameters of a URL test. Add and Delete show the form again with one row more or less
     (GET, operation); Save stores them (POST). numDisplays counts the pages back to go on Cancel. --%>
<% HttpURLTest test = (HttpURLTest) request.getAttribute("component");
   Iterator parameters = (Iterator) request.getAttribute("parameters");
   Integer numDisplays = (Integer) request.getAttribute("numDisplays");
   String objectFile = request.getParameter("objectFile") != null ? request.getParameter("objectFile") : test.getSerializedObjectFile(); %>
<html>
<head><title>Parameters of <%= html(test.getName()) %></title></head>
<body>
<h3>Parameters of <%= html(test.getName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLEditParamsServlet">
<input type="hidden" name="componentCache" value="<%= html(request.getParameter("componentCache")) %>">
<input type="hidden" name="key" value="<%= html(test.getKey()) %>">
<input type="hidden" name="numDisplays" value="<%= numDisplays %>">
<table>
<tr><th></th><th>Name</th><th>Value</th></tr>
<% for (int i = 0; parameters.hasNext(); i++) {
       URLParameter parameter = (URLParameter) parameters.next(); %>
<tr><td><input type="radio" name="deleteParam" value="<%= i %>"></td>
<td><input type="text" name="paramName<%= i %>" value="<%= html(parameter.getName()) %>"></td>
<td><input type="text" name="paramValue<%= i %>" size="40" value="<%= html(parameter.getValue()) %>"></td></tr>
<% } %>
</table>
<p>Serialized object file (sent instead of the parameters)<br><input type="text" name="objectFile" size="40" value="<%= html(objectFile) %>"></p>
<p><input type="submit" value="Save">
<button type="submit" name="operation" value="new" formmethod="get">Add</button>
<button type="submit" name="operation" value="delete" formmethod="get">Delete selected</button>
<input type="button" value="Cancel" onclick="history.go(<%= numDisplays %>)"></p>
</form>
</body>
</html>
