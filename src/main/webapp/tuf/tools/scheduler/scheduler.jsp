<%@ page import="java.util.Enumeration, cat.cis.tuf.common.scheduler.BatchScheduler, cat.cis.tuf.common.scheduler.Task" %>
<%-- The batch scheduler monitor: the tasks of the BatchScheduler; posts the checked task ids as
     operation with the button Suspend (suspends or resumes) or Delete to BatchSchedulerServlet. --%>
<% String self = request.getContextPath() + "/servlet/cat.cis.tuf.server.tools.BatchSchedulerServlet"; %>
<html>
<head><title>TUF Batch Scheduler Monitor</title></head>
<body>
<h2>TUF Batch Scheduler Monitor</h2>
<form method="post" action="<%= self %>">
<table border="1">
<tr><th></th><th>Id</th><th>Owner</th><th>State</th><th>Task</th></tr>
<% for (Enumeration e = BatchScheduler.getInstance().getTasks(); e.hasMoreElements();) {
     Task task = (Task) e.nextElement(); %>
<tr><td><input type="checkbox" name="operation" value="<%= task.getTaskId() %>"></td>
<td><a href="<%= self %>?cmd=doDetail&amp;taskId=<%= task.getTaskId() %>"><%= task.getTaskId() %></a></td>
<td><%= task.getOwner() %></td><td><%= task.getState() %></td><td><%= task %></td></tr>
<% } %>
</table>
<input type="submit" name="Suspend" value="Suspend/Resume">
<input type="submit" name="Delete" value="Delete">
</form>
</body>
</html>
