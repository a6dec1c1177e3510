<html>
<head><title>People Finder</title></head>
<body>
<p>Too many people match the search, or no field was filled in: narrow the search.</p>
<p><a href="javascript:history.back()">Search again</a></p>
</body>
</html>
