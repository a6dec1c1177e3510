package cat.cis.tuf.common.directory;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A person of the directory: the entry's DN, the logon id and the attribute values read.
 */
public abstract class Person implements Serializable {

    private String dn = null;
    private String logonId = null;
    private Hashtable properties = new Hashtable();

    /**
     * @return an empty person of that schema, a {@link CGDSPerson} or a {@link CWSPerson}
     */
    public static Person getInstance(Schema schema) {

        // Any schema but CGDS, the group schema included, yields a CWSPerson.
        return schema == Schema.CGDS ? (Person) new CGDSPerson() : new CWSPerson();
    }

    public abstract Schema getSchema();

    public String getLogonId() {

        return logonId;
    }

    public void setLogonId(String logonId) {

        this.logonId = logonId;
    }

    /**
     * @return the DN the person was read from; for a person not read from the directory, the DN
     *         its logon id has in the schema, such as uid=jdoe,ou=People,dc=cat,dc=com
     */
    public String getDN() {

        // A null logon id gives a DN such as uid=null,ou=People,dc=cat,dc=com.
        return dn != null ? dn : getSchema().getLogonIdAttribute().getName() + "=" + logonId + "," + getSchema().getBase();
    }

    void setDN(String dn) {

        this.dn = dn;
    }

    /**
     * @return the first value of the attribute, or null if the person has none
     */
    public String getProperty(Attribute attribute) {

        // Keys are lowercased on storage and lookup, as LDAP attribute names ignore case.
        Vector values = (Vector) properties.get(attribute.getName().toLowerCase());
        return values == null || values.isEmpty() ? null : (String) values.firstElement();
    }

    /**
     * @return the values (Strings) of the attribute
     */
    public Enumeration getMultiValueProperty(Attribute attribute) {

        Vector values = (Vector) properties.get(attribute.getName().toLowerCase());
        return (values == null ? new Vector() : values).elements();
    }

    void setProperty(String name, String[] values) {

        Vector v = new Vector();
        for (int i = 0; i < values.length; i++) {
            v.addElement(values[i]);
        }
        // Replaces any earlier values of the attribute; values must not be null.
        properties.put(name.toLowerCase(), v);
    }

    public String toString() {

        return getDN();
    }
}
