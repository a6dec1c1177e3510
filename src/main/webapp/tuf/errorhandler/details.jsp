<%@ page import="java.util.Enumeration, cat.cis.tuf.server.errorhandler.*" %>
<%-- The details of the error in session "error": each error's stack trace. --%>
<% ServletErrorDecorator error = (ServletErrorDecorator) session.getAttribute("error"); %>
<h3>Details</h3>
<% for (Enumeration e = error.getErrors(); e.hasMoreElements();) {
     AbstractErrorReportElement element = (AbstractErrorReportElement) e.nextElement(); %>
<p><%= element.getStackHeader() %></p>
<pre><%= element.getStackTrace() %></pre>
<% } %>
