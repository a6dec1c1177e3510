package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.util.DefaultPlatformUtilityImpl;
import cat.cis.tuf.common.util.TUFUtils;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A kind of directory entry: where the entries are (base DN), the pool that reaches their
 * directory, the attribute that holds a person's logon id and the attributes an entry has. Each
 * is read from the schema's property file, the group schema's keys with the prefix "group.".
 */
public class Schema implements Serializable {

    /**
     * The constants are built while the class loads, so each reads its property file at that
     * moment.
     */
    public static final Schema CWS = new Schema(DefaultPlatformUtilityImpl.getInstance().getCWSSchemaName(), "");
    public static final Schema CGDS = new Schema(DefaultPlatformUtilityImpl.getInstance().getCDGSSchemaName(), "");
    public static final GroupSchema CWS_GROUP = new GroupSchema(DefaultPlatformUtilityImpl.getInstance().getCWSSchemaName(), "group.");

    private String file = null;
    private String prefix = null;
    private String base = null;
    private String poolName = null;
    private String logonId = null;
    private Vector attributes = new Vector();

    /**
     * A missing base, pool or logonId stays null; attributes may be split by spaces or commas, so
     * "cn, mail sn" gives three.
     */
    Schema(String file, String prefix) {

        this.file = file;
        this.prefix = prefix;
        Properties props = TUFUtils.getInstance().getProperties(file);
        base = props.getProperty(prefix + "base");
        poolName = props.getProperty(prefix + "pool");
        logonId = props.getProperty(prefix + "logonId");
        for (StringTokenizer st = new StringTokenizer(props.getProperty(prefix + "attributes", ""), " ,"); st.hasMoreTokens();) {
            attributes.addElement(new Attribute(st.nextToken()));
        }
    }

    /**
     * @return the attribute of that name (case ignored), or null if the schema has none
     */
    public Attribute getAttributeByName(String name) {

        // The first attribute whose name matches wins.
        for (int i = 0; i < attributes.size(); i++) {
            Attribute a = (Attribute) attributes.elementAt(i);
            if (a.getName().equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    String getBase() {

        return base;
    }

    String getPoolName() {

        return poolName;
    }

    Attribute getLogonIdAttribute() {

        // A new Attribute is made on each call, from the logonId setting.
        return new Attribute(logonId);
    }

    /**
     * A schema sent to another machine is the same constant there.
     */
    protected Object readResolve() {

        // A copy is matched by file and prefix, so it becomes the constant itself and ==
        // comparisons against the constants still hold.
        Schema[] all = new Schema[] { CWS, CGDS, CWS_GROUP };
        for (int i = 0; i < all.length; i++) {
            if (all[i].file.equals(file) && all[i].prefix.equals(prefix)) {
                return all[i];
            }
        }
        return this;
    }

    public String toString() {

        return prefix + file;
    }
}
