package standin;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.util.TUFUtils;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * STAND-IN for the corporate LDAP directory (the CWS and CGDS people and the groups): UnboundID's
 * in-memory directory server, loaded from directory.ldif (stubs/), with no schema checks; like a
 * directory's size limit, it answers at most 100 entries a search. A listener of web.xml starts
 * it before the application, on the host and port of the pool "ldap"
 * of pools.properties, and stops it after. If that port is taken (by another run on this
 * machine), it listens on a free port and sets the pool's port to it.
 */
public class DirectoryServerStandIn implements ServletContextListener {

    private InMemoryDirectoryServer server = null;

    public void contextInitialized(ServletContextEvent event) {

        Properties pools = TUFUtils.getInstance().getProperties("pools");
        try {
            InetAddress host = InetAddress.getByName(pools.getProperty("ldap.host"));
            try {
                server = start(host, Integer.parseInt(pools.getProperty("ldap.port")));
            } catch (LDAPException e) {
                server = start(host, 0);
                pools.setProperty("ldap.port", String.valueOf(server.getListenPort()));
            }
        } catch (Exception e) {
            throw new RuntimeException("The stand-in directory could not start: " + e, e);
        }
        new InformationalEvent("tuf", 0, "DirectoryServerStandIn", "contextInitialized",
            "Stand-in directory listening on " + pools.getProperty("ldap.host") + ":" + server.getListenPort());
    }

    private InMemoryDirectoryServer start(InetAddress host, int port) throws LDAPException {

        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=cat,dc=com");
        config.setSchema(null);
        config.setMaxSizeLimit(100);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", host, port, null));
        InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
        directory.importFromLDIF(true, new LDIFReader(getClass().getClassLoader().getResourceAsStream("directory.ldif")));
        directory.startListening();
        return directory;
    }

    public void contextDestroyed(ServletContextEvent event) {

        server.shutDown(true);
    }
}
