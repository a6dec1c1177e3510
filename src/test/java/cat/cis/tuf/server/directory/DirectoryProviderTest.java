/*
 * Calls the directory provider servlet as a remote client would. Each call serializes a Hashtable
 * holding the method name and a Vector of arguments, posts it as an octet-stream, and deserializes
 * a ServerResponse. The data of that response is either the method's result or an error text. The
 * tests cover a known and an unknown person, a method that does not exist, and an argument of the
 * wrong class.
 */
package cat.cis.tuf.server.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.directory.CWS;
import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.DirectorySearch;
import cat.cis.tuf.common.directory.Schema;
import cat.cis.tuf.common.http.ServerResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote directory calls.
 */
public class DirectoryProviderTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    /**
     * With no arguments, parms is an empty Vector, which is how "toString" is sent without
     * parameters.
     */
    private static Object call(String method, Object... parms) throws Exception {
        Hashtable call = new Hashtable();
        call.put("method", method);
        call.put("parms", new Vector(java.util.Arrays.asList(parms)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new ObjectOutputStream(body).writeObject(call);
        WebApp.Response r = WebApp.post("/servlet/cat.cis.tuf.server.directory.DirectoryProviderImpl", "application/octet-stream", body.toByteArray());
        // r.bytes is read as the raw body because the answer is a serialized ServerResponse, not
        // text.
        return ((ServerResponse) new ObjectInputStream(new ByteArrayInputStream(r.bytes)).readObject()).getData();
    }

    /**
     * Builds a CWS-schema search with a single filter matching the given uid.
     */
    private static DirectorySearch byUid(String uid) {
        DirectorySearch search = new DirectorySearch();
        search.setSchema(Schema.CWS);
        search.addFilter(new SimpleLDAPFilter(CWS.UID, uid));
        return search;
    }

    @Test
    public void aRemoteCallReturnsThePersonOrNothingForAnUnknownId() throws Exception {
        CWSPerson person = (CWSPerson) call("getPerson", byUid("jdoe"));
        assertEquals("uid=jdoe,ou=People,dc=cat,dc=com", person.getDN());
        assertEquals("John Doe", person.getProperty(CWS.COMMON_NAME));
        // An unknown uid yields null data rather than an error string.
        assertNull(call("getPerson", byUid("nobody")));
        String error = (String) call("getNobody", byUid("jdoe"));
        // Errors come back as the data itself, in the same text form as a FATAL log line.
        assertEquals(true, error.contains("FATAL tuf DirectoryProviderImpl.doGet") && error.contains("NoSuchMethodException"));
        // only the factory's own methods, with the classes of their arguments
        error = (String) call("toString");
        assertEquals(error, true, error.contains("NoSuchMethodException: toString"));
        error = (String) call("getPerson", new java.util.Date());
        // A Date sent in parms makes the reply an InvalidClassException naming java.util.Date,
        // rather than a result from getPerson.
        assertEquals(error, true, error.contains("InvalidClassException: java.util.Date"));
    }
}
