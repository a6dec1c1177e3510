package cat.cis.tuf.server.tools.codegen.persistence;

import cat.cis.tuf.common.adhoc.SortDirection;
import cat.cis.tuf.server.tools.codegen.persistence.mapping.TypeMappingGenerator;

/**
 * A column of the table as a generated class holds it: its attribute's name and Java type, the
 * mapping that reads and writes it, whether it is part of the key, and its place (from 1; 0 for
 * none) and direction in the order of the rows that selectAll gives.
 */
public class FieldContext {

    private String tableName;
    private String columnName;
    private String attributeName;
    private String javaType;
    private short sqlType;
    /**
     * In the generated SQL, key fields form the WHERE clause and the other fields form UPDATE's
     * SET list.
     */
    private boolean key;
    /**
     * This stays null until set. PersistenceBuilder calls getMapping() on every field it reads or
     * binds, so each field needs one before generation.
     */
    private TypeMappingGenerator mapping = null;
    /**
     * Only a value above 0 puts the field in ORDER BY. 0 or a negative value leaves it out, and
     * its direction is then unused.
     */
    private int sortOrder = 0;
    /**
     * PersistenceBuilder writes DESC only for DESCENDING, and ASC for anything else.
     */
    private SortDirection sortDirection = SortDirection.ASCENDING;

    public FieldContext(String tableName, String columnName, String attributeName, String javaType, short sqlType, boolean key) {

        this.tableName = tableName;
        this.columnName = columnName;
        this.attributeName = attributeName;
        this.javaType = javaType;
        this.sqlType = sqlType;
        this.key = key;
    }

    public String getTableName() {

        return tableName;
    }

    public String getColumnName() {

        return columnName;
    }

    public String getAttributeName() {

        return attributeName;
    }

    public String getJavaType() {

        return javaType;
    }

    /**
     * @return its java.sql.Types type
     */
    public short getSqlType() {

        return sqlType;
    }

    public boolean isKey() {

        return key;
    }

    public TypeMappingGenerator getMapping() {

        return mapping;
    }

    public void setMapping(TypeMappingGenerator mapping) {

        this.mapping = mapping;
    }

    public int getSortOrder() {

        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {

        this.sortOrder = sortOrder;
    }

    public SortDirection getSortDirection() {

        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {

        this.sortDirection = sortDirection;
    }
}
