/*
 * Deploys the web app first, so that the application's directory pool and data are in place. It
 * then checks PersonFactory searches, group membership and ownership, and the pool's retry after a
 * closed connection. The expected names, ids and groups are the entries that directory holds.
 */
package cat.cis.tuf.common.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.connector.ldap.v2.LDAPPoolWrapper;
import cat.cis.tuf.common.persistence.PersistenceException;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.scheduler.Owner;

import com.unboundid.ldap.sdk.LDAPConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory's search, lookup and membership rules, against the stand-in directory of the
 * running application.
 */
public class DirectoryTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    /**
     * Builds a search in one schema with a single wildcard filter on one attribute; callers may
     * add further filters to narrow it.
     */
    private static DirectorySearch search(Schema schema, Attribute attribute, String pattern) {
        DirectorySearch search = new DirectorySearch();
        search.setSchema(schema);
        search.addFilter(new SimpleLDAPFilter(attribute, pattern));
        return search;
    }

    /**
     * The common names are sorted, so the assertions do not depend on the directory's result
     * order.
     */
    private static List<String> names(Vector people) {
        List<String> names = new ArrayList<String>();
        for (Object p : people) {
            names.add(((Person) p).getProperty(CWS.COMMON_NAME));
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void aSearchFindsThePeopleOfItsSchemaThatMatchAllItsFilters() throws Exception {
        DirectorySearch search = search(Schema.CWS, CWS.COMMON_NAME, "J*");
        assertEquals("[Jane Deere, John Doe]", names(PersonFactory.getInstance().getPeople(search)).toString());
        search.addFilter(new SimpleLDAPFilter(CWS.UID, "jdo*"));
        search.addField(CWS.COMMON_NAME);
        // The added uid filter leaves jdoe, and because the common name is the only requested
        // field, organization comes back null.
        Person jdoe = (Person) PersonFactory.getInstance().getPeople(search).firstElement();
        assertEquals("jdoe", jdoe.getLogonId());
        assertNull(jdoe.getProperty(CWS.ORGANIZATION));

        Person cgds = PersonFactory.getInstance().getPerson(search(Schema.CGDS, CGDS.WORK_LOCATION, "Moss*"));
        assertTrue(cgds instanceof CGDSPerson);
        assertEquals("asmith", cgds.getLogonId());
        assertEquals("Administrator", cgds.getProperty(CGDS.JOB_TITLE));
        // A pattern with an opening parenthesis finds nobody instead of failing.
        assertTrue(PersonFactory.getInstance().getPeople(search(Schema.CWS, CWS.COMMON_NAME, "(*")).isEmpty());
    }

    @Test
    public void aSearchWithoutFilterOrPastItsMostResultsFails() throws Exception {
        assertTrue(new DirectorySearch().getFilter().length() <= 3);
        DirectorySearch search = search(Schema.CWS, CWS.AFFILIATION_CODE, "E");
        // More people have affiliation E than the limit of two, so the search throws a
        // DirectoryException about the size limit rather than returning a partial list.
        search.setMaxResults(2);
        try {
            PersonFactory.getInstance().getPeople(search);
            fail();
        } catch (DirectoryException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("size limit"));
        }
    }

    @Test
    public void groupsHoldTheirMembersAndTheMembersOfTheirMemberGroups() throws Exception {
        // ADE-Tufadmin's unique members are one person and one group; jdoe belongs to ADE-Tufadmin
        // only through that member group.
        assertEquals("[uid=asmith,ou=People,dc=cat,dc=com, cn=websphere-admin,ou=Groups,dc=cat,dc=com]",
            PersonFactory.getInstance().getAttributeValue(GroupSchema.UNIQUE_MEMBER, "cn=ADE-Tufadmin,ou=Groups,dc=cat,dc=com", Schema.CWS_GROUP).toString());
        assertEquals("[websphere-admin, ADE-Tufadmin]", new CWSPerson("jdoe").getGroupMemberships().toString());
        assertEquals("[ADE-Tufservice]", new CWSPerson("bwong").getGroupMemberships().toString());

        Owner owner = new Owner(new Group("ADE-TufAdmin"));
        // Ownership covers a direct member (asmith) and a member of a member group (jdoe). The
        // group is named here with a different case from its stored cn, and the lookup still
        // matches.
        assertTrue(owner.isOwner(new CWSPerson("jdoe")) && owner.isOwner(new CWSPerson("asmith")));
        assertTrue(!owner.isOwner(new CWSPerson("bwong")) && !owner.isOwner(null));
        try {
            new Group("no-such-group");
            fail();
        } catch (PersistenceException expected) {
        }
    }

    @Test
    public void anOperationOnALostConnectionIsRetriedOnANewOne() throws Exception {
        // A connection is taken, closed and freed back into the pool, so the next lookup meets a
        // dead connection. The lookup still succeeds, and the retry histogram then holds one
        // entry.
        LDAPPoolWrapper pool = (LDAPPoolWrapper) PoolManager.getCurrent().getPoolWrapper("ldap");
        pool.release();
        LDAPConnection lost = (LDAPConnection) pool.allocate(0);
        lost.close();
        pool.free(lost);
        assertEquals("jdoe", new CWSPerson("jdoe").getLogonId());
        assertEquals(1, pool.getRetryHisto().getHistograms().size());
    }
}
