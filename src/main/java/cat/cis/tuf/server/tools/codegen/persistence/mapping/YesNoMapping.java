/*
 * Generates source text for a boolean attribute kept in a "Y"/"N" string column, and ignores the
 * javaType it is given.
 */
package cat.cis.tuf.server.tools.codegen.persistence.mapping;

/**
 * Maps a character column holding "Y" or "N" to a boolean.
 */
public class YesNoMapping implements TypeMappingGenerator {

    public String getType() {

        return "boolean";
    }

    public String getReadExpression(String javaType, String resultSet, int index) {

        // Any value other than "Y", including null or "y", reads as false.
        return "\"Y\".equals(" + resultSet + ".getString(" + index + "))";
    }

    public String getWriteStatement(String javaType, String statement, int index, String value) {

        return statement + ".setString(" + index + ", " + value + " ? \"Y\" : \"N\");";
    }
}
