<%-- The events of one request (LogServlet's parameter requestId): the log page, filtered. --%>
<%@ include file="logger.jsp" %>
