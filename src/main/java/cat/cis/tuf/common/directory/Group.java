package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.persistence.PersistenceException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A group of the directory (see {@link Schema#CWS_GROUP}), known by its properties.
 */
public class Group {

    private Hashtable properties = new Hashtable();

    public Group() {
    }

    /**
     * Reads the group with that common name (case ignored) from the directory.
     *
     * @throws PersistenceException if there is none or the directory cannot be read
     */
    public Group(String name) throws PersistenceException {

        // The DN is built from the name, so the entry is read directly rather than searched; the
        // stored name is the directory's own spelling.
        String dn = GroupSchema.COMMON_NAME.getName() + "=" + name + "," + Schema.CWS_GROUP.getBase();
        Vector names = PersonFactory.getInstance().getAttributeValue(GroupSchema.COMMON_NAME, dn, Schema.CWS_GROUP);
        setProperty(GroupSchema.COMMON_NAME, (String) names.firstElement());
    }

    public String getProperty(Attribute attribute) {

        return (String) properties.get(attribute.getName());
    }

    public void setProperty(Attribute attribute, String value) {

        // Hashtable rejects null, so the value must not be null.
        properties.put(attribute.getName(), value);
    }

    /**
     * @return whether the person is a member of the group, directly or through its member groups
     */
    public boolean isMember(Person person) throws DirectoryException {

        Vector names = PersonFactory.getInstance().getGroupNames(person.getDN());
        for (int i = 0; i < names.size(); i++) {
            // A group without a common name matches no one, as equalsIgnoreCase(null) is false.
            if (((String) names.elementAt(i)).equalsIgnoreCase(getProperty(GroupSchema.COMMON_NAME))) {
                return true;
            }
        }
        return false;
    }

    public String toString() {

        return getProperty(GroupSchema.COMMON_NAME);
    }
}
