<%@ page import="cat.cis.tuf.server.security.Credential, cat.cis.tuf.server.security.SecurityCache" %>
<%-- A page of the protected path of cws.properties: the signed-in person and the roles of
     security-roles.xml that the person has. --%>
<% Credential credential = SecurityCache.getInstance().getCredential();
   String[] roles = { "tuf-admin", "engineer" }; %>
<html>
<head><title>Protected Page</title></head>
<body>
<h2>Protected Page</h2>
<p>Signed in as <%= credential.getLoginId() %> (<%= credential.getPerson() %>)</p>
<% for (int i = 0; i < roles.length; i++) { %>
<p>Role <%= roles[i] %>: <%= credential.hasRole(roles[i]) %></p>
<% } %>
</body>
</html>
