/*
 * Drives the people finder against two directories, CGDSPeopleSearch and CWSPeopleSearch. Before
 * each test the finder form is opened with attribs sn,cn,uid. find posts the form fields to
 * FindServlet, which answers with a frameset that points at ResultServlet. ResultServlet is
 * fetched without parameters, so it can only show the latest search through the session cookies
 * that the class keeps. found pulls from that page the refreshPerson arguments each person's
 * Select would hand back, in the order sn, cn, uid.
 */
package cat.cis.tuf.server.peoplefinder;

import static cat.cis.tuf.WebApp.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The people finder over HTTP, against the stand-in directory: the search form, the searches and
 * their pages.
 */
public class PeopleFinderTest {

    private static final String FIND = "/servlet/cat.cis.tuf.server.peoplefinder.FindServlet";
    private static final String RESULTS = "/servlet/cat.cis.tuf.server.peoplefinder.ResultServlet";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
        // The cookie manager is set for the whole class, so every test and the @Before form share
        // one session.
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void stop() {
        // Clearing the handler keeps this class's session away from later HTTP tests.
        CookieHandler.setDefault(null);
    }

    /** Opens the finder, as the example page does: it hands back last name, name and logon id. */
    @Before
    public void open() throws Exception {
        // The attribs list decides which values each result hands back and in what order.
        String form = WebApp.get(FIND + "?attribs=sn,cn,uid&funct=refreshPerson").body;
        assertTrue(form, form.contains("<input name=\"sn\">"));
        assertTrue(form.contains("<input type=\"radio\" name=\"directory\" value=\"CWSPeopleSearch\">"));
    }

    /** Searches with the fields (name, value, ...); the page FindServlet answers. */
    private static String find(String directory, String... fields) throws Exception {
        // fields must come in name/value pairs; an odd count runs past the array.
        StringBuilder form = new StringBuilder("directory=" + directory);
        for (int i = 0; i < fields.length; i += 2) {
            // Values are URL-encoded, so a "+" or "%" reaches the servlet as typed.
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return WebApp.post(FIND, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8")).body;
    }

    /** The frame's page: what each person's "Select" hands back. */
    private static List<String> found(String body) {
        // Captures the argument text of each refreshPerson call, one entry per person listed.
        return WebApp.groups(body, "top.opener.refreshPerson\\(([^)]*)\\)");
    }

    @Test
    public void findsPeopleByNameInBothDirectoriesAndPagesAndSortsThem() throws Exception {
        assertTrue(WebApp.get("/tuf/peoplefinder/example.jsp").body.contains(FIND + "?attribs=sn,cn,uid&funct=refreshPerson"));
        // An empty cn field is sent but does not narrow the search.
        String frames = find("CGDSPeopleSearch", "sn", "Doe", "cn", "");
        // The frameset holds exactly one frame, the results servlet with no query string.
        assertEquals(Arrays.asList(RESULTS), WebApp.groups(frames, "<frame src=\"([^\"]*)\">"));
        String body = WebApp.get(RESULTS).body;
        assertEquals(Arrays.asList("'Doe', 'John Doe', 'jdoe'"), found(body));
        assertTrue(body.contains("<td>John Doe</td><td>Peoria</td><td>Engineer</td><td>+1 309 555 0101</td>"));

        find("CWSPeopleSearch", "cn", "J");
        body = WebApp.get(RESULTS).body;
        // Searching cn "J" in CWS finds two people, listed Deere before Doe.
        assertEquals(Arrays.asList("'Deere', 'Jane Deere', 'jdeere'", "'Doe', 'John Doe', 'jdoe'"), found(body));
        assertTrue(body.contains("<td>Jane Deere</td><td>Employee</td><td>Engine Division</td><td>ENG</td>"));

        // 56 engineers: 50 on the first page, sorted by name, and 6 on the second.
        find("CGDSPeopleSearch", "title", "Engineer");
        body = WebApp.get(RESULTS).body;
        // The 56 engineers are split into 50 on the first page and 6 on the second.
        assertEquals(50, found(body).size());
        assertEquals("'Adams', 'Anna Adams', 'aadams'", found(body).get(0));
        body = WebApp.get(link(body, "2")).body;
        assertEquals(6, found(body).size());
        // Following the cn header link reverses the order to descending, so Tom Weber comes first.
        body = WebApp.get(link(body, "cn")).body;
        assertTrue(body.contains("cn</a> &darr;</th>"));
        assertEquals("'Weber', 'Tom Weber', 'tweber'", found(body).get(0));
    }

    @Test
    public void aSearchWithNoMatchTooManyMatchesOrNoFieldGetsItsPage() throws Exception {
        // A search matching no one, one matching too many, and one with all fields empty each get
        // a message page instead of the frameset.
        assertTrue(find("CWSPeopleSearch", "sn", "Doe", "o", "Information").contains("No one matches the search."));
        assertTrue(find("CGDSPeopleSearch", "telephoneNumber", "+1 309").contains("Too many people match the search"));
        assertTrue(find("CGDSPeopleSearch", "sn", "", "cn", "").contains("Too many people match the search"));
    }

    @Test
    public void eachFieldFilledInNarrowsTheSearchAsTheValuesBeginning() throws Exception {
        // Each filled field narrows the search as a prefix: "Mil" on sn and "Eng" on title leave
        // three Millers.
        find("CGDSPeopleSearch", "sn", "Mil", "title", "Eng", "cn", "");
        String body = WebApp.get(RESULTS).body;
        assertEquals(Arrays.asList("'Miller', 'Anna Miller', 'amiller'", "'Miller', 'Chen Miller', 'cmiller'",
            "'Miller', 'Tom Miller', 'tmiller'"), found(body));
        // The value is taken as entered, a "+" and a "%" too.
        find("CGDSPeopleSearch", "telephoneNumber", "+1 309 555 1101");
        body = WebApp.get(RESULTS).body;
        assertEquals(Arrays.asList("'Adams', 'Anna Adams', 'aadams'"), found(body));
        // "50%" matches no one, so the "%" is compared as text and is not a wildcard.
        assertTrue(find("CGDSPeopleSearch", "sn", "50%").contains("No one matches the search."));
    }

    @Test
    public void anAttributeTheDirectoryDoesNotKnowGetsTheBadNamePage() throws Exception {
        // "surname" is not an attribute the directory knows, so the finder refuses to open.
        String body = WebApp.get(FIND + "?attribs=sn,surname&funct=refreshPerson").body;
        assertTrue(body, body.contains("The People Finder cannot open: Invalid attribute name."));
    }
}
