package cat.cis.tuf.server.util;

import java.net.InetAddress;
import java.net.URLDecoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class TomcatServerUtil extends TUFServerUtil {

    private String rootURI                   = "";
    private String directoryRoot             = "";

    /**
     * AppServer Specific Servlet Context Root System Property Key 
     */
    private static final String TOMCAT_CONTEXT_ROOT_KEY = "tuf.tomcat.servlet.context";

    /**
     * AppServer Specific Directory Root System Property Key 
     */
    private static final String TOMCAT_SERVER_ROOT_DIR_KEY = "tuf.tomcat.servlet.directoryRoot";

    /**
     * @see TUFServerUtil#getHostName()
     */
    public String getHostName() {

        String s="localhost";
        try {
            s=InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
        }
        return s;
    }

    /**
     * @see TUFServerUtil#decodeURL(String)
     */
    public String decodeURL(String url) {

        String s = null;
        try {
            s = URLDecoder.decode(url);
        } catch (Throwable e) {
            // A malformed escape is reported to the caller.
            throw new IllegalArgumentException(e.getMessage());
        }
        return(s);
    }

    public String getWebAppName() {
   
        // Returns the host name, not the context, so web apps on the same host share this name.
        return getHostName();
    }

    /**
     * @see TUFServerUtil#getRootURI()
     */
    public String getRootURI() {

        return rootURI;
    }

    /**
     * @see TUFServerUtil#initialize(ServletConfig)
     */
    public void initialize(ServletConfig sc) throws ServletException {

        // Reads the JVM system property, defaulting to empty; this must run before getRootURI has
        // a meaningful value.
        rootURI = System.getProperty(TOMCAT_CONTEXT_ROOT_KEY, "");
        // Ensure a leading '/'; a bare "/" root context becomes ""
        if (!rootURI.startsWith("/")) {
	        // Example: "app" becomes "/app"; an empty value becomes "/", which the check below
	        // turns into "".
	        rootURI = "/" + rootURI;
        }
        if (rootURI.equals("/")) {
            rootURI = "";
        }
        // The document root and directory root are the same value on this platform.
        directoryRoot = System.getProperty(TOMCAT_SERVER_ROOT_DIR_KEY, "");        
        // TODO Need to resolve filesystem specific issues
        // eg. Windows uses \ whereas Linux used / ... 
        // Windows seems to accept both so its not a big problem
    }

    /**
     * @see TUFServerUtil#getDocumentRoot()
     */
    public String getDocumentRoot() {
    
        return directoryRoot;
    }
    
    public String getDirectoryRoot() {

        return directoryRoot;
    }
}
