/*
 * Answers the container questions with fixed values: no tools, "localhost" as the host, and empty
 * strings for the roots and names. The query string is taken from the request itself, and error
 * reports use the default NLS provider and decorator. Initialization does nothing, so the getters
 * need no prior call.
 */
package cat.cis.tuf.sys.server.util;

import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.ServletErrorDecorator;
import cat.cis.tuf.server.errorhandler.defaultimpl.DefaultErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.defaultimpl.DefaultServletErrorDecorator;

import java.util.Collection;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The provider used when the configured one cannot be loaded: no container facts, the default
 * error handling.
 */
public class NullTUFServerUtilsProvider implements TUFServerUtilsProvider {

    public void initialize(ServletConfig sc) {
    }

    public Collection getContainerSpecificTools() {

        // A new empty Vector is returned on each call, so a caller that adds to it changes no
        // shared list.
        return new Vector();
    }

    public String getHostName() {

        return "localhost";
    }

    public String getHttpServletRequestQueryString(HttpServletRequest req) {

        // Passes the container's query string through unchanged, which is null when the request
        // has none.
        return req.getQueryString();
    }

    public String getRootURI() {

        return "";
    }

    public String getVirtualHostName() {

        return "";
    }

    public String getWebAppName() {

        return "";
    }

    public String getDirectoryRoot() {

        return "";
    }

    public String getDocumentRoot() {

        return "";
    }

    public String getAppName() {

        return "";
    }

    public String getAppServerName() {

        return "";
    }

    public ErrorReportNLSProvider getErrorReportNLSProvider() {

        return DefaultErrorReportNLSProvider.getInstance();
    }

    public ServletErrorDecorator getServletErrorDecorator(ServletException se) {

        // A new decorator is made for each exception, whereas the NLS provider above is one shared
        // instance.
        return new DefaultServletErrorDecorator(se);
    }
}
