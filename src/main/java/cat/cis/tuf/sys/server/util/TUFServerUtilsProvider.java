/*
 * Declares the container facts that a server utility reads: host and virtual host, roots,
 * application and server names, extra tools and the request's query string. It also supplies the
 * error NLS provider and a decorator for each ServletException. Initialize takes the servlet
 * config and may throw a ServletException.
 */
package cat.cis.tuf.sys.server.util;

import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.ServletErrorDecorator;

import java.util.Collection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The container facts that a WebSphere server utility delegates to.
 */
public interface TUFServerUtilsProvider {

    void initialize(ServletConfig sc) throws ServletException;

    Collection getContainerSpecificTools();

    String getHostName();

    String getHttpServletRequestQueryString(HttpServletRequest req);

    String getRootURI();

    String getVirtualHostName();

    String getWebAppName();

    String getDirectoryRoot();

    String getDocumentRoot();

    String getAppName();

    String getAppServerName();

    ErrorReportNLSProvider getErrorReportNLSProvider();

    ServletErrorDecorator getServletErrorDecorator(ServletException se);
}
