package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;

import java.io.Serializable;
import java.util.Vector;

/**
 * A search for people: the schema searched, the filters an entry must all match, the attributes
 * read (all of them when none is added) and the most entries the search may find (0: no limit).
 */
public class DirectorySearch implements Serializable {

    private Schema schema = null;
    private Vector filters = new Vector();
    private Vector fields = new Vector();
    private int maxResults = 0;

    public void setSchema(Schema schema) {

        this.schema = schema;
    }

    Schema getSchema() {

        return schema;
    }

    public void addFilter(SimpleLDAPFilter filter) {

        filters.addElement(filter);
    }

    /**
     * @return the LDAP filter, "(&)" (which matches every entry) when no filter was added
     */
    public String getFilter() {

        // Filters are ANDed in the order added; cn=Jo* and o=Sales give (&(cn=Jo*)(o=Sales)).
        StringBuffer sb = new StringBuffer("(&");
        for (int i = 0; i < filters.size(); i++) {
            sb.append(filters.elementAt(i));
        }
        return sb.append(')').toString();
    }

    public void addField(Attribute field) {

        fields.addElement(field);
    }

    /**
     * @return the names of the attributes to read, with the logon id's; null for all
     */
    String[] getFieldNames() {

        if (fields.isEmpty()) {
            return null;
        }
        String[] names = new String[fields.size() + 1];
        for (int i = 0; i < fields.size(); i++) {
            names[i] = ((Attribute) fields.elementAt(i)).getName();
        }
        // The logon id is always read so PersonFactory can set it; the schema must be set before
        // this runs with fields added.
        names[fields.size()] = schema.getLogonIdAttribute().getName();
        return names;
    }

    public void setMaxResults(int maxResults) {

        // Passed to the server as the size limit; a search that finds more fails rather than being
        // cut short.
        this.maxResults = maxResults;
    }

    int getMaxResults() {

        return maxResults;
    }
}
