<%@ page import="java.util.Enumeration, cat.cis.tuf.server.errorhandler.*" %>
<%-- The error page of the ErrorReporter servlet: session "error" holds the decorated error. --%>
<% ServletErrorDecorator error = (ServletErrorDecorator) session.getAttribute("error"); %>
<html>
<head><title>Error <%= error.getErrorCode() %></title></head>
<body>
<h2>Error <%= error.getErrorCode() %></h2>
<p><b><%= error.getMessage() %></b></p>
<p>Contact: <%= error.getContactInfo() %></p>
<% for (Enumeration e = error.getErrors(); e.hasMoreElements();) {
     AbstractErrorReportElement element = (AbstractErrorReportElement) e.nextElement(); %>
<p><%= element.getStackHeader() %>: <%= element.getMessage() %></p>
<% } %>
<jsp:include page="<%= (String) request.getAttribute(\"detailsJspName\") %>" flush="true"/>
</body>
</html>
