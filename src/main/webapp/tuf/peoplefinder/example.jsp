<%-- The caller of the People Finder: it opens the finder for the last name, name and logon id of a
     person; the person chosen fills the fields through refreshPerson. --%>
<html>
<head><title>People Finder Installation Verification</title>
<script>
function refreshPerson(sn, cn, uid) {
    document.forms[0].sn.value = sn;
    document.forms[0].cn.value = cn;
    document.forms[0].uid.value = uid;
}
function findPerson() {
    window.open('<%= request.getContextPath() %>/servlet/cat.cis.tuf.server.peoplefinder.FindServlet?attribs=sn,cn,uid&funct=refreshPerson',
        'finder', 'width=800,height=500,scrollbars=yes');
}
</script>
</head>
<body>
<h2>People Finder</h2>
<form>
<p>Last name: <input name="sn"> Name: <input name="cn"> Logon id: <input name="uid">
<input type="button" value="Find" onclick="findPerson()"></p>
</form>
</body>
</html>
