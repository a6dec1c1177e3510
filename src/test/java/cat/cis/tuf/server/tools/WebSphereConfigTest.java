package cat.cis.tuf.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.common.xml.XMLException;
import cat.cis.tuf.server.tools.xmlconfig.ApplicationServer;
import cat.cis.tuf.server.tools.xmlconfig.ConfigFactory;
import cat.cis.tuf.server.tools.xmlconfig.DataSource;
import cat.cis.tuf.server.tools.xmlconfig.EnterpriseApplication;
import cat.cis.tuf.server.tools.xmlconfig.JDBCDriver;
import cat.cis.tuf.server.tools.xmlconfig.WebModule;
import cat.cis.tuf.server.tools.xmlconfig.WebSphereConfiguration;
import cat.cis.tuf.server.util.TUFServerUtil;
import cat.cis.tuf.server.util.TomcatServerUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import org.junit.Test;
import org.xml.sax.SAXParseException;

/**
 * The WebSphere configuration read into its tree, and the app server's log paths found in it.
 */
public class WebSphereConfigTest {

    private static final String CONFIG = "src/main/webapp/WEB-INF/websphere/server-cfg.xml";

    @Test
    public void theConfigurationIsReadIntoItsTree() throws Exception {
        WebSphereConfiguration cfg = ConfigFactory.getCurrent().getConfig(CONFIG, 0);
        assertEquals("node1", cfg.getNode().getName());
        Iterator servers = cfg.getNode().getAppServers();
        assertEquals("Default Server", ((ApplicationServer) servers.next()).getName());
        ApplicationServer server = (ApplicationServer) servers.next();
        assertEquals("server1 /opt/WebSphere/logs/server1_stderr.log wasadmin",
            server.getName() + " " + server.getStderr() + " " + server.getUserId());
        assertEquals("https://www.example.com", cfg.getVirtualHostByName("default_host").getAlias());

        Iterator apps = cfg.getEnterpriseApplications();
        assertEquals("admin", ((EnterpriseApplication) apps.next()).getName());
        EnterpriseApplication tuf = (EnterpriseApplication) apps.next();
        assertEquals("/opt/WebSphere/installedApps/tuf.ear", tuf.getEarInstallDirectory());
        WebModule web = cfg.getWebModuleByVirtualHostAndContextName("default_host", "/tuf");
        assertEquals(tuf.getWebModule("tuf-web"), web);
        assertEquals("tuf.war server1 " + tuf, web.getWarFile() + " " + web.getApplicationServerName() + " " + web.getParent());
        Iterator webs = cfg.getWebModules();
        assertEquals("admin-web", ((WebModule) webs.next()).getName());

        JDBCDriver driver = (JDBCDriver) cfg.getJDBCDrivers().next();
        Iterator sources = driver.getDataSources();
        assertEquals("org.h2.Driver tufDS auditDS", driver.getImplmentationClass() + " "
            + ((DataSource) sources.next()).getName() + " " + ((DataSource) sources.next()).getName());
    }

    @Test
    public void aFileThatIsNotWellFormedGivesAnXMLException() throws Exception {
        File file = File.createTempFile("server-cfg", ".xml");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write("<websphere-sa-config><node name=\"node1\"></websphere-sa-config>");
        out.close();
        try {
            ConfigFactory.getCurrent().getConfig(file.getPath(), 0);
            fail();
        } catch (XMLException e) {
            assertTrue(e.getCause().getCause() instanceof SAXParseException);
        }
    }

    @Test
    public void theUnixConfigInfoFindsTheAppServersLogs() {
        System.setProperty("tuf.websphere.config", CONFIG);
        TUFServerUtil util = TUFServerUtil.getInstance();
        TUFServerUtil.registerImpl(new TomcatServerUtil() {
            public String getAppServerName() {
                return "server1";
            }
        });
        try {
            WebSphereConfigInfo info = WebSphereConfigInfo.getInstance();
            assertEquals("/opt/WebSphere/logs/server1_stdout.log", info.getStdOutLocation());
            assertEquals("/opt/WebSphere/logs/server1_stderr.log", info.getStdErrLocation());
        } finally {
            TUFServerUtil.registerImpl(util);
        }
    }
}
