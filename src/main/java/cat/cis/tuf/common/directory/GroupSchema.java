package cat.cis.tuf.common.directory;

/**
 * The schema of the directory's groups: a group has a common name and its members' DNs.
 */
public class GroupSchema extends Schema {

    public static final Attribute COMMON_NAME = new Attribute("cn");
    public static final Attribute UNIQUE_MEMBER = new Attribute("uniqueMember");

    /**
     * Package-private: only this package creates group schemas.
     */
    GroupSchema(String file, String prefix) {

        super(file, prefix);
    }
}
