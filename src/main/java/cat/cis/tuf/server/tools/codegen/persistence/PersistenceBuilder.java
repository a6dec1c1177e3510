/*
 * Collects a table's description through the setters, addField and addOperation; generate then
 * writes one zip of Java sources built as text. The data object always goes in. Its SQL constants
 * and operation methods, its read method, its value-object copy methods and its allocate method
 * are written only as the chosen operations and options need them. A value object is added when
 * setDoValueObject(true) was called. A business object, which subclasses the data object, is added
 * when the context names a package for it. The order in which fields were added sets the SQL
 * column lists, the parameter indexes and the ResultSet indexes alike, which keeps them in step.
 */
package cat.cis.tuf.server.tools.codegen.persistence;

import cat.cis.tuf.common.adhoc.SortDirection;
import cat.cis.tuf.common.util.TUFRuntimeException;
import cat.cis.tuf.common.util.sorting.NumberComparator;
import cat.cis.tuf.common.util.sorting.Sorter;
import cat.cis.tuf.server.tools.codegen.ClassContext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the Java sources that read and write a table of a JDBC pool, as a zip: the data object,
 * which holds a row and has the chosen operations (SELECT the row of its key, SELECT_ALL the rows
 * in the sort order of the fields, INSERT, UPDATE and DELETE it), its value object when asked and
 * its business object when a package is given for it. The SQL takes the values as parameters.
 */
public class PersistenceBuilder {

    private ClassContext context;
    /**
     * The pool name is written into the generated allocate as a quoted literal only when no pool
     * provider class is set; it always appears in the class comment.
     */
    private String poolName = null;
    private String tableName = null;
    private String tableOwner = null;
    private String poolProviderClassName = null;
    private boolean doValueObject = false;
    /**
     * Operation names are matched exactly with contains, so any name other than the five is stored
     * but writes nothing.
     */
    private Vector operations = new Vector();
    /**
     * The order of the addField calls is the column order in every statement and the index order
     * of every bound parameter and every read.
     */
    private Vector fields = new Vector();

    public PersistenceBuilder(ClassContext context) {

        this.context = context;
    }

    public void setPoolName(String poolName) {

        this.poolName = poolName;
    }

    public void setTableName(String tableName) {

        this.tableName = tableName;
    }

    /**
     * Names the table with its owner in the SQL.
     */
    public void setTableOwner(String tableOwner) {

        this.tableOwner = tableOwner;
    }

    /**
     * The generated classes take their pool's name from the static getPoolName() of that class.
     */
    public void setPoolProviderClassName(String poolProviderClassName) {

        this.poolProviderClassName = poolProviderClassName;
    }

    public void setDoValueObject(boolean doValueObject) {

        this.doValueObject = doValueObject;
    }

    /**
     * @param operation SELECT, SELECT_ALL, INSERT, UPDATE or DELETE
     */
    public void addOperation(String operation) {

        operations.addElement(operation);
    }

    public void addField(FieldContext field) {

        fields.addElement(field);
    }

    /**
     * @throws IllegalStateException if an operation that finds its row by the key is asked for a
     *         table without a key field, before anything is written
     */
    public void generate(OutputStream out) throws IOException {

        // This check runs before the zip is opened, so a rejected request writes nothing at all.
        // SELECT_ALL and INSERT have no WHERE clause, so a table without key fields can still have
        // those two.
        if (getFields(true).isEmpty() && (operations.contains("SELECT") || operations.contains("UPDATE") || operations.contains("DELETE"))) {
            throw new IllegalStateException("SELECT, UPDATE and DELETE find the row by its key: choose the key fields.");
        }
        ZipOutputStream zip = new ZipOutputStream(out);
        String className = context.getClassName();
        write(zip, context.getPackageName(), className, generateDataObject());
        if (doValueObject) {
            // When the context gives no package for the value object, it goes into the data
            // object's package; see getVOPackageName.
            write(zip, getVOPackageName(), className + "VO", generateValueObject());
        }
        if (!isBlank(context.getBOPackageName())) {
            write(zip, context.getBOPackageName(), className + "BO", generateBusinessObject());
        }
        // finish completes the zip but leaves the caller's stream open.
        zip.finish();
    }

    private void write(ZipOutputStream zip, String packageName, String className, String source) throws IOException {

        // Package a.b gives the entry a/b/Name.java; a blank package puts the file at the root of
        // the zip.
        String dir = isBlank(packageName) ? "" : packageName.trim().replace('.', '/') + "/";
        zip.putNextEntry(new ZipEntry(dir + className + ".java"));
        // Sources are encoded as UTF-8, whatever the platform's default charset is.
        zip.write(source.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private String generateDataObject() {

        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        String className = context.getClassName();
        writeHeader(out, context.getPackageName(), true, "A row of the table " + getQualifiedTableName() + " of the pool " + poolName + ".");
        out.println("public class " + className + " {");
        out.println();
        String columns = getColumnList(fields, "", ", ");
        // For key fields K1 and K2 this is " WHERE K1 = ? AND K2 = ?". It is built once and shared
        // by SELECT, UPDATE and DELETE, and generate makes sure those three are only written when
        // there are key fields.
        String where = " WHERE " + getColumnList(getFields(true), " = ?", " AND ");
        if (operations.contains("SELECT")) {
            writeConstant(out, "SELECT_SQL", "SELECT " + columns + " FROM " + getQualifiedTableName() + where);
        }
        if (operations.contains("SELECT_ALL")) {
            writeConstant(out, "SELECT_ALL_SQL", "SELECT " + columns + " FROM " + getQualifiedTableName() + getOrderBy());
        }
        if (operations.contains("INSERT")) {
            // One ? per field; for example, three fields give "?, ?, ?", which matches the column
            // list in length and order.
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < fields.size(); i++) {
                values.append(i == 0 ? "?" : ", ?");
            }
            writeConstant(out, "INSERT_SQL", "INSERT INTO " + getQualifiedTableName() + " (" + columns + ") VALUES (" + values + ")");
        }
        if (operations.contains("UPDATE")) {
            // SET lists only the non-key columns, so the generated update never changes a key; the
            // key placeholders follow in the WHERE clause.
            writeConstant(out, "UPDATE_SQL", "UPDATE " + getQualifiedTableName() + " SET " + getColumnList(getFields(false), " = ?", ", ") + where);
        }
        if (operations.contains("DELETE")) {
            writeConstant(out, "DELETE_SQL", "DELETE FROM " + getQualifiedTableName() + where);
        }
        writeAttributes(out, true);

        Vector keys = getFields(true);
        Vector keysLast = getFields(false);
        // keysLast puts the non-key fields first and the key fields after, matching the SET
        // placeholders and then the WHERE placeholders. For example, key ID with fields NAME and
        // AGE binds NAME as 1, AGE as 2 and ID as 3.
        keysLast.addAll(keys);
        if (operations.contains("SELECT")) {
            writeOperation(out, "Reads the row of this object's key.\n     *\n     * @return false if there is none", "public boolean select()",
                "SELECT_SQL", keys, new String[] { "ResultSet rs = stmt.executeQuery();", "if (!rs.next()) {", "    return false;", "}",
                    "read(rs);", "return true;" });
        }
        if (operations.contains("SELECT_ALL")) {
            // selectAll is static and binds no parameters, so it is given an empty list.
            writeOperation(out, "@return the rows of the table, each a " + className + " object", "public static Vector selectAll()", "SELECT_ALL_SQL", new Vector(),
                new String[] { "Vector rows = new Vector();", "ResultSet rs = stmt.executeQuery();", "while (rs.next()) {",
                    "    " + className + " row = new " + className + "();", "    row.read(rs);", "    rows.addElement(row);", "}",
                    "return rows;" });
        }
        if (operations.contains("INSERT")) {
            // INSERT binds every field in the order they were added, the same order as its column
            // list.
            writeOperation(out, "Adds this object's row.", "public void insert()", "INSERT_SQL", fields, new String[] { "stmt.executeUpdate();" });
        }
        if (operations.contains("UPDATE")) {
            writeOperation(out, "Writes this object to the row of its key.\n     *\n     * @return the count of rows written", "public int update()",
                "UPDATE_SQL", keysLast, new String[] { "return stmt.executeUpdate();" });
        }
        if (operations.contains("DELETE")) {
            writeOperation(out, "Deletes the row of this object's key.\n     *\n     * @return the count of rows deleted", "public int delete()",
                "DELETE_SQL", keys, new String[] { "return stmt.executeUpdate();" });
        }
        // read is written when either select method needs it. The i-th field reads column i+1,
        // which lines up because both SELECT statements list the columns in field order.
        if (operations.contains("SELECT") || operations.contains("SELECT_ALL")) {
            out.println("    private void read(ResultSet rs) throws SQLException {");
            out.println();
            for (int i = 0; i < fields.size(); i++) {
                FieldContext field = (FieldContext) fields.elementAt(i);
                // Every field needs a mapping set before generate is called, because its read
                // expression and its write statement both come from that mapping.
                out.println("        " + getAttributeName(field) + " = "
                    + field.getMapping().getReadExpression(field.getJavaType(), "rs", i + 1) + ";");
            }
            out.println("    }");
            out.println();
        }
        if (doValueObject) {
            // The value object is named with its full qualified name, so the data object needs no
            // import for the value object's package.
            String vo = getQualifiedName(getVOPackageName(), className + "VO");
            out.println("    public " + vo + " getValueObject() {");
            out.println();
            out.println("        " + vo + " vo = new " + vo + "();");
            for (int i = 0; i < fields.size(); i++) {
                String name = getAttributeName((FieldContext) fields.elementAt(i));
                out.println("        vo." + getAccessor("set", name) + "(" + name + ");");
            }
            out.println("        return vo;");
            out.println("    }");
            out.println();
            out.println("    public void setValueObject(" + vo + " vo) {");
            out.println();
            for (int i = 0; i < fields.size(); i++) {
                String name = getAttributeName((FieldContext) fields.elementAt(i));
                out.println("        " + name + " = vo." + getAccessor("get", name) + "();");
            }
            out.println("    }");
            out.println();
        }
        out.println("    private static DBConnection allocate() throws PersistenceException {");
        out.println();
        out.println("        try {");
        // With a pool provider class, the generated code looks up the pool name at run time
        // through that class's getPoolName(); otherwise the name given here is fixed in the source
        // as a string literal.
        out.println("            return (DBConnection) PoolManager.getCurrent().allocate("
            + (isBlank(poolProviderClassName) ? "\"" + poolName + "\"" : poolProviderClassName.trim() + ".getPoolName()")
            + ", RequestIdFactory.getInstance().getRequestId());");
        out.println("        } catch (PoolException e) {");
        out.println("            throw new PersistenceException(e);");
        out.println("        }");
        out.println("    }");
        out.println("}");
        out.flush();
        return text.toString();
    }

    private String generateValueObject() {

        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        writeHeader(out, getVOPackageName(), false, "The values of a row of the table " + getQualifiedTableName() + ".");
        out.println("public class " + context.getClassName() + "VO implements java.io.Serializable {");
        out.println();
        writeAttributes(out, false);
        out.println("}");
        out.flush();
        return text.toString();
    }

    private String generateBusinessObject() {

        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        writeHeader(out, context.getBOPackageName(), false, "The business rules of a row of the table " + getQualifiedTableName()
            + "; its data object reads and writes it.");
        // The business object extends the data object by its qualified name and adds nothing of
        // its own.
        out.println("public class " + context.getClassName() + "BO extends " + getQualifiedName(context.getPackageName(), context.getClassName()) + " {");
        out.println("}");
        out.flush();
        return text.toString();
    }

    private void writeHeader(PrintWriter out, String packageName, boolean imports, String description) {

        // A blank package writes no package line, which leaves the class in the default package.
        if (!isBlank(packageName)) {
            out.println("package " + packageName.trim() + ";");
            out.println();
        }
        // Only the data object gets imports; the value object and the business object use
        // qualified names or need none.
        if (imports) {
            out.println("import cat.cis.tuf.common.logging.RequestIdFactory;");
            out.println("import cat.cis.tuf.common.persistence.PersistenceException;");
            out.println("import cat.cis.tuf.common.pool.PoolException;");
            out.println("import cat.cis.tuf.common.pool.PoolManager;");
            out.println("import cat.cis.tuf.server.connector.jdbc.DBConnection;");
            out.println();
            out.println("import java.sql.PreparedStatement;");
            out.println("import java.sql.ResultSet;");
            out.println("import java.sql.SQLException;");
            out.println("import java.util.Vector;");
            out.println();
        }
        out.println("/**");
        out.println(" * " + description);
        out.println(" * <p>");
        // nonNull keeps a missing organization, author or version from printing as the word null.
        out.println(" * Generated by the TUF persistence builder for " + nonNull(context.getOrganization()) + ".");
        out.println(" *");
        out.println(" * @author " + nonNull(context.getAuthor()));
        out.println(" * @version " + nonNull(context.getVersion()));
        out.println(" */");
    }

    private void writeConstant(PrintWriter out, String name, String sql) {

        out.println("    private static final String " + name + " =");
        out.println("        \"" + sql + "\";");
    }

    private void writeAttributes(PrintWriter out, boolean describe) {

        // describe is true only for the data object, which gets a blank line and a comment for
        // each field; the value object gets bare fields.
        if (describe) {
            out.println();
        }
        for (int i = 0; i < fields.size(); i++) {
            FieldContext field = (FieldContext) fields.elementAt(i);
            if (describe) {
                out.println("    /** The column " + field.getTableName() + "." + field.getColumnName() + " (java.sql.Types " + field.getSqlType() + ")"
                    + (field.isKey() ? ", part of the key" : "") + ". */");
            }
            out.println("    private " + field.getJavaType() + " " + getAttributeName(field) + ";");
        }
        out.println();
        // Every field gets a getter and a setter named from its attribute; for example, first_name
        // gives getFirst_name and setFirst_name.
        for (int i = 0; i < fields.size(); i++) {
            FieldContext field = (FieldContext) fields.elementAt(i);
            String name = getAttributeName(field);
            out.println("    public " + field.getJavaType() + " " + getAccessor("get", name) + "() {");
            out.println();
            out.println("        return " + name + ";");
            out.println("    }");
            out.println();
            out.println("    public void " + getAccessor("set", name) + "(" + field.getJavaType() + " " + name + ") {");
            out.println();
            out.println("        this." + name + " = " + name + ";");
            out.println("    }");
            out.println();
        }
    }

    /**
     * Writes a method that runs the SQL of the constant, with the attributes of the fields as
     * its parameters, and then the body.
     */
    private void writeOperation(PrintWriter out, String doc, String signature, String sql, Vector parameters, String[] body) {

        out.println("    /**");
        out.println("     * " + doc);
        out.println("     */");
        out.println("    " + signature + " throws PersistenceException {");
        out.println();
        // The connection is allocated outside the try, so a failed allocate leaves nothing to
        // free. Once the connection is held, the outer finally frees it on every path, and the
        // inner finally closes the statement even when the body throws.
        out.println("        DBConnection conn = allocate();");
        out.println("        try {");
        out.println("            PreparedStatement stmt = conn.getConnection().prepareStatement(" + sql + ");");
        out.println("            try {");
        // Parameters are bound from index 1 in the list's order, which has to match the order of
        // the ? marks in that SQL constant.
        for (int i = 0; i < parameters.size(); i++) {
            FieldContext field = (FieldContext) parameters.elementAt(i);
            out.println("                " + field.getMapping().getWriteStatement(field.getJavaType(), "stmt", i + 1, getAttributeName(field)));
        }
        // The body lines are written exactly as given, after the binding and inside the inner try.
        for (int i = 0; i < body.length; i++) {
            out.println("                " + body[i]);
        }
        out.println("            } finally {");
        out.println("                stmt.close();");
        out.println("            }");
        // Only SQLException is wrapped here; the PersistenceException that allocate throws passes
        // through the declared throws clause.
        out.println("        } catch (SQLException e) {");
        out.println("            throw new PersistenceException(e);");
        out.println("        } finally {");
        out.println("            conn.free();");
        out.println("        }");
        out.println("    }");
        out.println();
    }

    /**
     * @return the fields that are part of the key, or those that are not
     */
    private Vector getFields(boolean key) {

        // The order of addField is kept, so the key columns appear in the WHERE clause in the
        // order they were added.
        Vector v = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            if (((FieldContext) fields.elementAt(i)).isKey() == key) {
                v.addElement(fields.elementAt(i));
            }
        }
        return v;
    }

    private String getColumnList(Vector list, String suffix, String separator) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // For example, fields A and B with suffix " = ?" and separator " AND " give "A = ? AND
            // B = ?"; an empty list gives "".
            sb.append(i == 0 ? "" : separator).append(((FieldContext) list.elementAt(i)).getColumnName()).append(suffix);
        }
        return sb.toString();
    }

    private String getOrderBy() {

        Vector sorted = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            // Only fields with a sort order above 0 take part; 0 means the field is not sorted.
            if (((FieldContext) fields.elementAt(i)).getSortOrder() > 0) {
                sorted.addElement(fields.elementAt(i));
            }
        }
        try {
            // Sorter finds getSortOrder by its name on FieldContext and compares the numbers it
            // returns; if that method cannot be found, the NoSuchMethodException is rethrown as a
            // TUFRuntimeException.
            new Sorter(FieldContext.class, "getSortOrder", new NumberComparator(), true).sort(sorted);
        } catch (NoSuchMethodException e) {
            throw new TUFRuntimeException(e);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sorted.size(); i++) {
            FieldContext field = (FieldContext) sorted.elementAt(i);
            // For example, NAME with order 1 ascending and AGE with order 2 descending give "
            // ORDER BY NAME ASC, AGE DESC". When no field is sorted, the result is empty and
            // SELECT_ALL has no ORDER BY.
            sb.append(i == 0 ? " ORDER BY " : ", ").append(field.getColumnName())
                .append(field.getSortDirection() == SortDirection.DESCENDING ? " DESC" : " ASC");
        }
        return sb.toString();
    }

    private String getQualifiedTableName() {

        // Owner OWN and table T give OWN.T; only the owner is trimmed.
        return isBlank(tableOwner) ? tableName : tableOwner.trim() + "." + tableName;
    }

    private String getVOPackageName() {

        // A blank value-object package falls back to the data object's package, both for the
        // file's place in the zip and for the qualified name used in the data object.
        return isBlank(context.getVOPackageName()) ? context.getPackageName() : context.getVOPackageName();
    }

    private String getQualifiedName(String packageName, String className) {

        return isBlank(packageName) ? className : packageName.trim() + "." + className;
    }

    /**
     * @return the attribute's name, or the column's in lower case if none is given
     */
    private String getAttributeName(FieldContext field) {

        // For example, column FIRST_NAME with no attribute name gives first_name.
        return isBlank(field.getAttributeName()) ? field.getColumnName().toLowerCase() : field.getAttributeName().trim();
    }

    private String getAccessor(String prefix, String name) {

        // Only the first letter is upper-cased; for example, prefix get and name amount give
        // getAmount.
        return prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static boolean isBlank(String s) {

        // A string made only of whitespace counts as blank, just like null or an empty string.
        return s == null || s.trim().length() == 0;
    }

    private static String nonNull(String s) {

        return s == null ? "" : s;
    }
}
