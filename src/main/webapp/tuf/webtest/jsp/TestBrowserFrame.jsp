<%@ include file="html.jspf" %>
<%-- After a delete: back to the browser view of the suite, group or root that was changed. --%>
<% response.sendRedirect(ctx + views.getURI("browserView", (AbstractComponent) request.getAttribute("component"))); %>
