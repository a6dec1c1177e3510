<%-- The people FindServlet found, shown by ResultServlet in a frame; its page hands the person
     chosen to the window that opened the finder (top.opener). --%>
<html>
<head><title>People Finder</title></head>
<frameset rows="*">
<frame src="<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.peoplefinder.ResultServlet">
</frameset>
</html>
