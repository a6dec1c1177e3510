<%@ include file="html.jspf" %>
<%-- The expected response of a URL test: its success codes and handlers. Add and Delete show the
     form again with one code more or less (GET, operation); Save stores them (POST). numDisplays
     counts the pages back to go on Cancel. --%>
<% HttpURLTest test = (HttpURLTest) request.getAttribute("component");
   Iterator conditions = (Iterator) request.getAttribute("conditions");
   Integer numDisplays = (Integer) request.getAttribute("numDisplays");
   boolean shown = request.getParameter("dataSets") != null; %>
<html>
<head><title>Response of <%= html(test.getName()) %></title></head>
<body>
<h3>Response of <%= html(test.getName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLEditResponseServlet">
<input type="hidden" name="componentCache" value="<%= html(request.getParameter("componentCache")) %>">
<input type="hidden" name="key" value="<%= html(test.getKey()) %>">
<input type="hidden" name="numDisplays" value="<%= numDisplays %>">
<p>Success codes</p>
<% for (int i = 0; conditions.hasNext(); i++) {
       TestSuccessCondition condition = (TestSuccessCondition) conditions.next(); %>
<input type="radio" name="itemNo" value="<%= i %>"> <input type="text" name="condition<%= i %>" size="5" value="<%= condition.getCode() %>"><br>
<% } %>
<p>Data sets kept <input type="text" name="dataSets" size="5" value="<%= html(shown ? request.getParameter("dataSets") : String.valueOf(test.getNumberDataSets())) %>"></p>
<p>Data handler <input type="text" name="dataHandler" size="60" value="<%= html(shown ? request.getParameter("dataHandler") : test.getDataHandler()) %>"></p>
<p>Result handler <input type="text" name="resultHandler" size="60" value="<%= html(shown ? request.getParameter("resultHandler") : test.getResultHandler()) %>"></p>
<p>Result data handler <input type="text" name="resultDataHandler" size="60" value="<%= html(shown ? request.getParameter("resultDataHandler") : test.getResultDataHandler()) %>"></p>
<p><input type="submit" value="Save">
<button type="submit" name="operation" value="new" formmethod="get">Add</button>
<button type="submit" name="operation" value="delete" formmethod="get">Delete selected</button>
<input type="button" value="Cancel" onclick="history.go(<%= numDisplays %>)"></p>
</form>
</body>
</html>
