package cat.cis.tuf.server.tools.codegen.persistence;

/**
 * A column of a table, as the database's metadata describes it.
 */
public class DBField {

    private String name;
    private short type;
    private String nullable;

    /**
     * @param type its java.sql.Types type
     * @param nullable "YES", "NO" or "" (unknown)
     */
    public DBField(String name, short type, String nullable) {

        // Stored as given and unchecked. The type is not validated against java.sql.Types, and
        // nullable stays a string for callers to compare.
        this.name = name;
        this.type = type;
        this.nullable = nullable;
    }

    public String getName() {

        return name;
    }

    public short getType() {

        return type;
    }

    public String getNullable() {

        return nullable;
    }
}
