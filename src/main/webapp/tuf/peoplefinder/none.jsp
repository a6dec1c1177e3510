<html>
<head><title>People Finder</title></head>
<body>
<p>No one matches the search.</p>
<p><a href="javascript:history.back()">Search again</a></p>
</body>
</html>
