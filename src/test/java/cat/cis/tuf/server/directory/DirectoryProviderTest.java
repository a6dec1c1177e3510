package cat.cis.tuf.server.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.directory.CWS;
import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.DirectorySearch;
import cat.cis.tuf.common.directory.GroupModificationContext;
import cat.cis.tuf.common.directory.Schema;
import cat.cis.tuf.common.http.ServerResponse;
import cat.cis.tuf.server.filter.FilterRegistry;
import cat.cis.tuf.sys.server.filter.TUFFilter;
import cat.cis.tuf.sys.server.filter.TUFFilterChain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote directory calls, and the caller's address kept for group changes.
 */
public class DirectoryProviderTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    private static Object call(String method, Object parm) throws Exception {
        Hashtable call = new Hashtable();
        call.put("method", method);
        call.put("parms", new Vector(java.util.Collections.singletonList(parm)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new ObjectOutputStream(body).writeObject(call);
        WebApp.Response r = WebApp.post("/servlet/cat.cis.tuf.server.directory.DirectoryProviderImpl", "application/octet-stream", body.toByteArray());
        return ((ServerResponse) new ObjectInputStream(new ByteArrayInputStream(r.bytes)).readObject()).getData();
    }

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
        assertNull(call("getPerson", byUid("nobody")));
        String error = (String) call("getNobody", byUid("jdoe"));
        assertEquals(true, error.contains("FATAL tuf DirectoryProviderImpl.doGet") && error.contains("NoSuchMethodException"));
    }

    @Test
    public void eachRequestRecordsTheCallersAddress() throws Exception {
        final Vector addresses = new Vector();
        FilterRegistry.getInstance().addFilter(new TUFFilter() {
            public void doFilter(ServletRequest req, ServletResponse res, TUFFilterChain chain) throws IOException, ServletException {
                addresses.addElement(String.valueOf(GroupModificationContext.getCurrent().getIPAddress()));
                GroupModificationContext.getCurrent().setIPAddress(null);
                chain.doFilter(req, res);
            }
        });
        WebApp.get("/servlet/cat.cis.tuf.server.tools.VersionServlet");
        WebApp.get("/servlet/cat.cis.tuf.server.tools.VersionServlet");
        assertEquals("[127.0.0.1, 127.0.0.1]", addresses.toString());
    }
}
