<%@ page import="java.util.Iterator, cat.cis.tuf.server.tools.PersistenceBuilderMemento, cat.cis.tuf.server.tools.codegen.persistence.DBField, cat.cis.tuf.server.tools.codegen.persistence.mapping.JDBCTypeMapping" %>
<%-- The persistence builder of PersistenceBuilderServlet: request "pools", "tables" and "fields" (DBFields)
     from the database's metadata, "selectedPool", "selectedTableOwner", "selectedTable" and "memento"
     (the choices saved for that table, or null). --%>
<%! private static final String JDBC = JDBCTypeMapping.class.getName() + "|";
    private static final String[] TYPES = { "String", "int", "long", "double", "boolean", "java.math.BigDecimal", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp" };
    private static final String[] OPERATIONS = { "SELECT", "SELECT_ALL", "INSERT", "UPDATE", "DELETE" };

    private String typeName(int type) {
        try {
            return java.sql.JDBCType.valueOf(type).getName();
        } catch (IllegalArgumentException e) {
            return String.valueOf(type);
        }
    }

    private String option(String value, String label, boolean selected) {
        return "<option value=\"" + value + "\"" + (selected ? " selected" : "") + ">" + label + "</option>";
    } %>
<% String self = request.getContextPath() + "/servlet/cat.cis.tuf.server.tools.PersistenceBuilderServlet";
   String pool = (String) request.getAttribute("selectedPool");
   String table = (String) request.getAttribute("selectedTable");
   String owner = (String) request.getAttribute("selectedTableOwner");
   PersistenceBuilderMemento m = (PersistenceBuilderMemento) request.getAttribute("memento");
   Iterator fields = (Iterator) request.getAttribute("fields"); %>
<html>
<head><title>TUF Persistence Builder</title></head>
<body>
<h2>TUF Persistence Builder</h2>
<form method="GET" action="<%= self %>">
<p>Pool: <select name="POOL">
<% for (Iterator i = (Iterator) request.getAttribute("pools"); i.hasNext();) { String p = (String) i.next(); %>
<%= option(p, p, p.equals(pool)) %>
<% } %>
</select>
Table owner: <input type="text" name="TABLE_OWNER" value="<%= owner %>">
<input type="submit" name="TABLE_OWNER_CHANGED" value="List tables"></p>
<p>Table: <select name="TABLE">
<% for (Iterator i = (Iterator) request.getAttribute("tables"); i.hasNext();) { String t = (String) i.next(); %>
<%= option(t, t, t.equals(table)) %>
<% } %>
</select>
<input type="submit" value="Show columns"></p>
</form>
<% if (table != null && fields.hasNext()) { %>
<form method="POST" action="<%= self %>">
<input type="hidden" name="POOL" value="<%= pool %>">
<input type="hidden" name="TABLE" value="<%= table %>">
<input type="hidden" name="TABLE_OWNER" value="<%= owner %>">
<table>
<tr><td>Class name</td><td><input type="text" name="CLASS_NAME" value="<%= m == null ? table.charAt(0) + table.substring(1).toLowerCase() : m.getClassName() %>"></td></tr>
<tr><td>Data object package</td><td><input type="text" name="PO_PACKAGE_NAME" value="<%= m == null ? "" : m.getPOPackageName() %>"></td></tr>
<tr><td>Business object package (none: no business object)</td><td><input type="text" name="BO_PACKAGE_NAME" value="<%= m == null ? "" : m.getBOPackageName() %>"></td></tr>
<tr><td>Value object package (none: the data object's)</td><td><input type="text" name="VO_PACKAGE_NAME" value="<%= m == null ? "" : m.getVOPackageName() %>"></td></tr>
<tr><td>Author</td><td><input type="text" name="AUTHOR" value="<%= m == null ? "" : m.getAuthor() %>"></td></tr>
<tr><td>Organization</td><td><input type="text" name="ORGANIZATION" value="<%= m == null ? "" : m.getOrganization() %>"></td></tr>
<tr><td>Version</td><td><input type="text" name="VERSION" value="<%= m == null ? "1.0" : m.getVersion() %>"></td></tr>
</table>
<p>Operations:
<% for (int i = 0; i < OPERATIONS.length; i++) { %>
<input type="checkbox" name="OPERATIONS" value="<%= OPERATIONS[i] %>" <%= m == null ? "checked" : m.isOperationChecked(OPERATIONS[i]) %>> <%= OPERATIONS[i] %>
<% } %></p>
<p><input type="checkbox" name="DO_VALUE_OBJECT" value="on" <%= m == null ? "" : m.isDoValueObjectChecked() %>> Value object<br>
<input type="checkbox" name="DO_FULLY_QUALIFIED_NAMES" value="on" <%= m == null ? "" : m.isDoFullyQualifiedNamesChecked() %>> Name the table with its owner (<%= owner %>)<br>
<input type="checkbox" name="DO_USER_POOL_PROVIDER" value="on" <%= m == null ? "" : m.isDoUserPoolProviderChecked() %>> Pool name from the static getPoolName() of the class
<input type="text" name="POOL_PROVIDER_NAME" value="<%= m == null ? "" : m.getPoolProviderClassName() %>"></p>
<table border="1">
<tr><th>Include</th><th>Column</th><th>SQL type</th><th>Nullable</th><th>Attribute</th><th>Java type</th><th>Key</th><th>Sort order</th><th>Descending</th></tr>
<% for (int idx = 0; fields.hasNext(); idx++) {
     DBField field = (DBField) fields.next();
     String name = field.getName();
     String defaultType = JDBC + JDBCTypeMapping.getDefaultType(field.getType()); %>
<tr>
<td><input type="checkbox" name="INCLUDE" value="<%= idx %>" <%= m == null ? "checked" : m.isFieldIncluded(name) %>></td>
<td><%= name %><input type="hidden" name="FIELD_NM" value="<%= name %>"></td>
<td><%= typeName(field.getType()) %></td>
<td><%= field.getNullable() %></td>
<td><input type="text" name="ATTRIBUTE_NAME" value="<%= m == null ? name.toLowerCase() : m.getAttributeName(name, name.toLowerCase()) %>"></td>
<td><select name="ATTRIBUTE_TYPE">
<% for (int t = 0; t < TYPES.length; t++) { %>
<%= option(JDBC + TYPES[t], TYPES[t], m == null ? defaultType.equals(JDBC + TYPES[t]) : m.getJavaType(name, JDBC + TYPES[t]).length() > 0) %>
<% } %>
<%= option("cat.cis.tuf.server.tools.codegen.persistence.mapping.YesNoMapping|boolean", "boolean (Y/N)",
       m != null && m.getJavaType(name, "cat.cis.tuf.server.tools.codegen.persistence.mapping.YesNoMapping|boolean").length() > 0) %>
</select></td>
<td><input type="checkbox" name="KEYS" value="<%= idx %>" <%= m == null ? "" : m.isFieldKey(name) %>></td>
<td><input type="text" name="SORT_ORDER" size="3" value="<%= m == null ? "" : m.getSortOrder(name) %>"></td>
<td><input type="checkbox" name="SORT_DIRECTION" value="<%= idx %>" <%= m == null ? "" : m.getSortDirection(name) %>></td>
</tr>
<% } %>
</table>
<p><input type="submit" value="Generate"> (a zip of the Java sources)</p>
</form>
<% } %>
</body>
</html>
