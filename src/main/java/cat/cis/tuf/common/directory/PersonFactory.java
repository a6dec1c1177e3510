package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.connector.ldap.v2.LDAPPoolWrapper;
import cat.cis.tuf.common.pool.PoolException;
import cat.cis.tuf.common.pool.PoolManager;

import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.SearchResultEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads people and groups from the directory, through the LDAP pool that each schema names.
 */
public class PersonFactory {

    private static final PersonFactory INSTANCE = new PersonFactory();

    public static PersonFactory getInstance() {

        return INSTANCE;
    }

    /**
     * @return the attribute of that name of the CWS or else the CGDS schema, or null if neither
     *         has one
     */
    public Attribute getAttribute(String name) {

        // CWS is asked first, so a name both schemas define resolves to the CWS attribute.
        Attribute attribute = Schema.CWS.getAttributeByName(name);
        return attribute != null ? attribute : Schema.CGDS.getAttributeByName(name);
    }

    /**
     * @return the people (of the search's schema) that match the search
     * @throws DirectoryException if the directory cannot be read or the search finds more than
     *         its most results
     */
    public Vector getPeople(DirectorySearch search) throws DirectoryException {

        Schema schema = search.getSchema();
        Vector people = new Vector();
        // One person per entry, in the order the server returned them.
        for (Iterator i = search(schema, search.getFilter(), search.getMaxResults(), search.getFieldNames()).iterator(); i.hasNext();) {
            Person person = Person.getInstance(schema);
            fill(person, (SearchResultEntry) i.next());
            people.addElement(person);
        }
        return people;
    }

    /**
     * @return the first person that matches the search, or null if none does
     */
    public Person getPerson(DirectorySearch search) throws DirectoryException {

        Vector people = getPeople(search);
        return people.isEmpty() ? null : (Person) people.firstElement();
    }

    /**
     * @return the values (Strings) of the attribute of the entry with that DN
     * @throws DirectoryException if there is no such entry or the directory cannot be read
     */
    public Vector getAttributeValue(Attribute attribute, String dn, GroupSchema schema) throws DirectoryException {

        Vector values = new Vector();
        try {
            // A missing attribute gives null values, which yield an empty vector.
            String[] read = getPool(schema).read(dn, new String[] { attribute.getName() }).getAttributeValues(attribute.getName());
            for (int i = 0; read != null && i < read.length; i++) {
                values.addElement(read[i]);
            }
        } catch (PoolException e) {
            throw new DirectoryException(e.getTargetException());
        }
        return values;
    }

    /**
     * Fills the person with the entry of that logon id.
     */
    void read(Person person, String logonId) throws DirectoryException {

        Schema schema = person.getSchema();
        // createEqualityFilter escapes the logon id, so "*" or "(" match literally; 0 means no
        // size limit.
        List entries = search(schema, Filter.createEqualityFilter(schema.getLogonIdAttribute().getName(), logonId).toString(), 0, null);
        if (entries.isEmpty()) {
            throw new DirectoryException("No person has the logon id " + logonId + " in " + schema.getBase());
        }
        // The first entry wins when several share the logon id.
        fill(person, (SearchResultEntry) entries.get(0));
    }

    /**
     * @return the names of the groups whose members hold the DN, directly or through the groups
     *         that hold its groups, each once
     */
    Vector getGroupNames(String dn) throws DirectoryException {

        Vector names = new Vector();
        // dns is both the work queue and the set of DNs seen, compared lowercased; for a person in
        // A, with A a member of B, the walk yields A then B, and a cycle of groups ends.
        Vector dns = new Vector();
        dns.addElement(dn.toLowerCase());
        for (int i = 0; i < dns.size(); i++) {
            SimpleLDAPFilter filter = new SimpleLDAPFilter(GroupSchema.UNIQUE_MEMBER, (String) dns.elementAt(i));
            String[] fields = new String[] { GroupSchema.COMMON_NAME.getName() };
            for (Iterator groups = search(Schema.CWS_GROUP, filter.toString(), 0, fields).iterator(); groups.hasNext();) {
                SearchResultEntry group = (SearchResultEntry) groups.next();
                if (!dns.contains(group.getDN().toLowerCase())) {
                    dns.addElement(group.getDN().toLowerCase());
                    // A group without a common name adds null.
                    names.addElement(group.getAttributeValue(GroupSchema.COMMON_NAME.getName()));
                }
            }
        }
        return names;
    }

    private List search(Schema schema, String filter, int maxResults, String[] fields) throws DirectoryException {

        try {
            return getPool(schema).search(schema.getBase(), filter, maxResults, fields).getSearchEntries();
        } catch (PoolException e) {
            throw new DirectoryException(e.getTargetException());
        }
    }

    private LDAPPoolWrapper getPool(Schema schema) throws DirectoryException {

        // The schema's pool must be an LDAPPoolWrapper, else the cast throws ClassCastException.
        LDAPPoolWrapper pool = (LDAPPoolWrapper) PoolManager.getCurrent().getPoolWrapper(schema.getPoolName());
        if (pool == null) {
            throw new DirectoryException("The pool " + schema.getPoolName() + " of the schema " + schema + " is not configured.");
        }
        return pool;
    }

    private void fill(Person person, SearchResultEntry entry) {

        person.setDN(entry.getDN());
        for (Iterator i = entry.getAttributes().iterator(); i.hasNext();) {
            com.unboundid.ldap.sdk.Attribute attribute = (com.unboundid.ldap.sdk.Attribute) i.next();
            person.setProperty(attribute.getName(), attribute.getValues());
        }
        // Null when the entry was read without the logon id attribute, which is why getFieldNames
        // always asks for it.
        person.setLogonId(entry.getAttributeValue(person.getSchema().getLogonIdAttribute().getName()));
    }
}
