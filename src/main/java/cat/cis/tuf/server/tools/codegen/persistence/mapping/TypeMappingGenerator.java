package cat.cis.tuf.server.tools.codegen.persistence.mapping;

/**
 * Writes the code that reads a column into an attribute of a generated class, and writes the
 * attribute back to the column.
 */
public interface TypeMappingGenerator {

    /**
     * @return the Java type of the attribute, or null when the mapping takes the type chosen
     *         with it
     */
    String getType();

    /**
     * @return the expression that reads the column at that index of the ResultSet
     */
    String getReadExpression(String javaType, String resultSet, int index);

    /**
     * @return the statement that sets the parameter at that index of the PreparedStatement to
     *         the value
     */
    String getWriteStatement(String javaType, String statement, int index, String value);
}
