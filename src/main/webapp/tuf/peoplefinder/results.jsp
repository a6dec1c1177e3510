<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, cat.cis.tuf.common.directory.*, cat.cis.tuf.server.peoplefinder.StringToAttributeConverter, cat.cis.tuf.server.resultpager.*" %>
<%-- The people found, a page at a time, for request "PIKey" and session "PIPages": "Select" hands
     the person's values of the attributes the caller asked for (session "PFConverter") to the
     caller's function (session "PFfunct") in the window that opened the finder; a heading sorts by
     its column through SorterServlet (the sorted column again: the other way), a page number shows
     that page through PagerServlet. --%>
<% String key = (String) request.getAttribute("PIKey");
   PageIterator pages = (PageIterator) ((Hashtable) session.getAttribute("PIPages")).get(key);
   Vector columns = pages.getColumns();
   StringToAttributeConverter converter = (StringToAttributeConverter) session.getAttribute("PFConverter");
   String servlets = request.getContextPath() + "/servlet/cat.cis.tuf.server.resultpager."; %>
<html>
<head><title>People Finder</title></head>
<body>
<table>
<tr><th>&nbsp;</th><% for (int c = 1; c < columns.size(); c++) {
         ColumnSpec column = (ColumnSpec) columns.elementAt(c); %><th><a href="<%= servlets %>SorterServlet?column=<%= c %>&PIKey=<%= key %>"><%= column.getHeaderText() %></a><%= c != pages.getSortColumn() ? "" : column.getSortDirection() ? " &uarr;" : " &darr;" %></th><% } %></tr>
<% for (Enumeration people = ((ObjectIterator) pages.getCurrent()).getElements(); people.hasMoreElements();) {
       Person person = (Person) people.nextElement();
       StringBuffer values = new StringBuffer();
       for (Enumeration attributes = converter.getAttribList(); attributes.hasMoreElements();) {
           String value = person.getProperty((Attribute) attributes.nextElement());
           values.append(values.length() > 0 ? ", '" : "'").append(value == null ? "" : value.replace("'", "\\'")).append('\'');
       } %>
<tr><td><a href="javascript:top.opener.<%= session.getAttribute("PFfunct") %>(<%= values %>);top.close()">Select</a></td><%
     for (int c = 1; c < columns.size(); c++) { %><td><%= person.getProperty((Attribute) ((ColumnSpec) columns.elementAt(c)).getParameters()[0]) %></td><% } %></tr>
<% } %>
</table>
<p>Page <% for (int p = 1; p <= pages.getSize(); p++) {
              if (p == pages.getCurrentNumber()) { %><b><%= p %></b> <% } else { %><a href="<%= servlets %>PagerServlet?reqestedpage=<%= p %>&PIKey=<%= key %>"><%= p %></a> <% } } %></p>
</body>
</html>
