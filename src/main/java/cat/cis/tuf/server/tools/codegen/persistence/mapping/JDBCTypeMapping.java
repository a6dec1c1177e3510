package cat.cis.tuf.server.tools.codegen.persistence.mapping;

import java.sql.Types;

/**
 * Maps a column to the Java type chosen with it through the ResultSet getter and the
 * PreparedStatement setter of that type: String, int, long, double, boolean,
 * java.math.BigDecimal, java.sql.Date, java.sql.Time or java.sql.Timestamp.
 */
public class JDBCTypeMapping implements TypeMappingGenerator {

    public String getType() {

        // Null: the attribute keeps the Java type chosen for the column, such as the one
        // getDefaultType gives.
        return null;
    }

    public String getReadExpression(String javaType, String resultSet, int index) {

        return resultSet + ".get" + getAccessorSuffix(javaType) + "(" + index + ")";
    }

    public String getWriteStatement(String javaType, String statement, int index, String value) {

        return statement + ".set" + getAccessorSuffix(javaType) + "(" + index + ", " + value + ");";
    }

    private String getAccessorSuffix(String javaType) {

        // A name with no dot gives lastIndexOf -1, so the whole name is kept.
        // "java.math.BigDecimal" gives getBigDecimal and setBigDecimal, and "int" gives getInt and
        // setInt.
        String name = javaType.substring(javaType.lastIndexOf('.') + 1);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * @return the Java type that a column of that java.sql.Types type maps to by default
     */
    public static String getDefaultType(int sqlType) {

        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                return "int";
            case Types.BIGINT:
                return "long";
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return "double";
            case Types.DECIMAL:
            case Types.NUMERIC:
                return "java.math.BigDecimal";
            case Types.BIT:
            case Types.BOOLEAN:
                return "boolean";
            case Types.DATE:
                return "java.sql.Date";
            case Types.TIME:
                return "java.sql.Time";
            case Types.TIMESTAMP:
                return "java.sql.Timestamp";
            default:
                // Any other type, such as CHAR or VARCHAR, is read with getString and written with
                // setString.
                return "String";
        }
    }
}
