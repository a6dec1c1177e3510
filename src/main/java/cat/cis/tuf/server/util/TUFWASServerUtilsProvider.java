/*
 * Answers container questions for the framework from facts gathered once in initialize.
 * websphere.properties gives the virtual host and context root, and the servlet context gives the
 * directory root. The configuration document is then searched for the web module matching both,
 * whose application, module name and application server are stored in fields. The getters for
 * these facts return the stored fields, which stay null until initialize has run.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.util.TUFConstants;
import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.ServletErrorDecorator;
import cat.cis.tuf.server.errorhandler.defaultimpl.DefaultErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.defaultimpl.DefaultServletErrorDecorator;
import cat.cis.tuf.server.tools.xmlconfig.ConfigFactory;
import cat.cis.tuf.server.tools.xmlconfig.EnterpriseApplication;
import cat.cis.tuf.server.tools.xmlconfig.WebModule;
import cat.cis.tuf.server.tools.xmlconfig.WebSphereConfiguration;
import cat.cis.tuf.sys.server.util.TUFServerUtilsProvider;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The container facts of a WebSphere application server: the web module of this application,
 * named by its virtual host and context root in websphere.properties, is looked up in the
 * server's configuration document, which gives its application, application server and root.
 */
public class TUFWASServerUtilsProvider implements TUFServerUtilsProvider {

    private String virtualHostName = null;
    private String rootURI = null;
    private String appName = null;
    private String appServerName = null;
    private String webAppName = null;
    private String directoryRoot = null;

    public void initialize(ServletConfig sc) throws ServletException {

        Properties props = TUFServerUtil.getInstance().getProperties("websphere");
        virtualHostName = props.getProperty("virtualHost");
        rootURI = props.getProperty("contextRoot");
        // getRealPath can return null when the container cannot translate the path.
        // getDirectoryRoot and getDocumentRoot both return this value.
        directoryRoot = sc.getServletContext().getRealPath("/");
        try {
            WebSphereConfiguration config = ConfigFactory.getCurrent().getConfig(TUFConstants.XML_CONFIG_FILENAME, Counter.getNext());
            // The loop does not stop at a match, so when several applications hold a module for
            // this host and root, the last one found wins.
            for (Iterator apps = config.getEnterpriseApplications(); apps.hasNext();) {
                EnterpriseApplication app = (EnterpriseApplication) apps.next();
                WebModule module = app.getWebModuleByVirtualHostAndContextName(virtualHostName, rootURI);
                if (module != null) {
                    appName = app.getName();
                    webAppName = module.getName();
                    appServerName = module.getApplicationServerName();
                }
            }
        } catch (Exception e) {
            // Any exception from reading or searching the configuration is wrapped, with its
            // cause, in a ServletException, so initialization fails.
            throw new ServletException("Cannot read " + TUFConstants.XML_CONFIG_FILENAME, e);
        }
        // appName is set only on a match, so null here means no module has this host and root. The
        // message joins the two directly: default_host and /app give default_host/app.
        if (appName == null) {
            throw new ServletException("No web module " + virtualHostName + rootURI + " in " + TUFConstants.XML_CONFIG_FILENAME);
        }
    }

    public Collection getContainerSpecificTools() {

        // Returns a new empty Vector on each call, because this provider adds no
        // container-specific tools.
        return new Vector();
    }

    public String getHostName() {

        try {
            // Looked up on each call. If the local host cannot be resolved, "localhost" is
            // returned instead of an error.
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    public String getHttpServletRequestQueryString(HttpServletRequest req) {

        return req.getQueryString();
    }

    public String getRootURI() {

        return rootURI;
    }

    public String getVirtualHostName() {

        return virtualHostName;
    }

    public String getWebAppName() {

        return webAppName;
    }

    public String getDirectoryRoot() {

        return directoryRoot;
    }

    public String getDocumentRoot() {

        return directoryRoot;
    }

    public String getAppName() {

        return appName;
    }

    public String getAppServerName() {

        return appServerName;
    }

    public ErrorReportNLSProvider getErrorReportNLSProvider() {

        return DefaultErrorReportNLSProvider.getInstance();
    }

    public ServletErrorDecorator getServletErrorDecorator(ServletException se) {

        return new DefaultServletErrorDecorator(se);
    }
}
