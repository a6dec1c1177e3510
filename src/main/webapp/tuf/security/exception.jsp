<%-- The security exception page: the security filter sends a request here when security could not
     be checked, and the null security wrapper's test strategy shows it. --%>
<html>
<head><title>Security Exception</title></head>
<body>
<h2>Security Exception</h2>
<p>Security could not be checked for this request, or the security wrapper is not running. The
log tells why.</p>
</body>
</html>
