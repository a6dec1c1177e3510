/*
 * TUFServerUtil implementation for running outside a servlet container. It takes the directory
 * root from system properties, resolves the host name from the local machine, returns empty
 * strings for the root URI and the web app name, and does nothing at initialize. Error pages, the
 * NLS provider and the document root have no meaning here, so those methods throw
 * UnsupportedOperationException instead of using the base-class defaults.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;

import java.net.InetAddress;
import java.net.URLDecoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StandaloneAppUtil extends TUFServerUtil {

    public StandaloneAppUtil() { }

    /**
     * @see TUFServerUtil#getDirectoryRoot()
     */
    public String getDirectoryRoot() {

        // Falls back to java.home when directory.root is unset or empty; for example,
        // -Ddirectory.root= yields the JRE home path.
        String s = System.getProperty("directory.root");
        if (s == null || s.equals("")) {
            s = System.getProperty("java.home");
        }//endif

        return s;
    }

    /** 
     * @see TUFServerUtil#getHostName()
     */
    public String getHostName() {

        // Starts from "localhost" so that any failure resolving the local host still returns a
        // name.
        String s="localhost";
        try {
            s=InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
        }
        return s;
    }

    /**
     * This is a no-op, so ServerUtilService.initialize succeeds and only the spec versions get
     * set.
     */
    public void initialize(ServletConfig sc) throws ServletException { }

    public String getRootURI() {
    
        return "";
    }

    /**
     * Overrides the base version, which would return getAppServerName(); here both give "".
     */
    public String getWebAppName() {
   
        return "";
    }

    /**
     *  @see TUFServerUtil#handleException(ServletContext, HttpServletRequest, HttpServletResponse, Event)
     */
    public void handleException(
        ServletContext sc,
        HttpServletRequest req,
        HttpServletResponse res,
        Event ev) throws ServletException {

        throw new UnsupportedOperationException("A standalone application does not have the notion of an error page.");
    }

    /**
     * @see TUFServerUtil#getErrorReportNLSProvider()
     */
    public ErrorReportNLSProvider getErrorReportNLSProvider() {
    
        throw new UnsupportedOperationException("A standalone application does not have the notion of an error page.");
    }

    /**
     * @see TUFServerUtil#getDocumentRoot()
     */
    public String getDocumentRoot() {
        
        throw new UnsupportedOperationException("A standalone application does not have the notion of a document root.");
    }

    /**
     * @see TUFServerUtil#decodeURL(String)
     */
    public String decodeURL(String url) {

        String s = null;

        try {
            // Uses the platform default charset; a malformed escape is reported to the caller.
            s = URLDecoder.decode(url);
        } catch (Throwable e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new IllegalArgumentException(e.getMessage());
        }
        return(s);
    }
}
