package cat.cis.tuf.server.util;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.ServletErrorDecorator;
import cat.cis.tuf.sys.server.util.NullTUFServerUtilsProvider;
import cat.cis.tuf.sys.server.util.TUFServerUtilsProvider;

import java.net.URLDecoder;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This is a singleton utility class that provides a set of utility functions
 * used by the server pieces of the system.
 * </p>
 */
public class WebSphereTUFServerUtil extends TUFServerUtil {
    private TUFServerUtilsProvider provider = null;

    private static final String DEFAULT_PROVIDER_NAME = "cat.cis.tuf.server.util.TUFWASServerUtilsProvider";

    /**
     * Protected constructor available to subclasses.
     */
    protected WebSphereTUFServerUtil() {
        super();
    }

    /**
     * Returns the container-specific tools of the parent class extended by
     * those supplied by the provider.
     * 
     * @return the tools available in this container.
     */
    public Vector getContainerSpecificTools() {
        // The provider's tools are appended to the vector returned by the parent class.
        Vector v = super.getContainerSpecificTools();
        v.addAll(getProvider().getContainerSpecificTools());
        return v;
    }

    /**
     * Instantiates and initializes the provider named by the system property
     * <code>tuf.utils.provider</code>, or the default provider. On failure a
     * fatal event is logged and a null provider is used instead.
     * 
     * @param sc
     *            the <code>ServletConfig</code> object handed to the servlet on
     *            server initialization.
     */
    public void initialize(ServletConfig sc) throws ServletException {
        // The provider class is chosen at run time by a system property, so another container's
        // provider can be plugged in without changing this class.
        String providerClassName = System.getProperty("tuf.utils.provider");
        if (providerClassName == null) {
            providerClassName = DEFAULT_PROVIDER_NAME;
        }

        // Any Throwable is caught, including a missing class, a bad cast and errors from the
        // provider's own initialize. This keeps the provider non-null afterwards, so the getters
        // never see a null provider.
        try {
            setProvider((TUFServerUtilsProvider) Class.forName(providerClassName).newInstance());
            getProvider().initialize(sc);
        } catch (Throwable t) {
            new FatalEvent("tuf", 0, this.getClass().getName(), "initialize", "Exception instantiating: "
                    + providerClassName, t);
            // From here on, every delegating getter answers from the null provider.
            setProvider(new NullTUFServerUtilsProvider());
        }

    }

    /**
     * Return the fully qualified host name.
     * 
     * @return A <code>String</code> representation of the fully qualified
     *         name of the host server
     */
    public String getHostName() {
        return getProvider().getHostName();
    }

    /**
     * Return the query string portion of an HttpServletRequest.
     * 
     * @return A <code>String</code> representation of the query string
     *         portion of the request URI.
     */
    public String getHttpServletRequestQueryString(HttpServletRequest req) {
        String result = null;

        // If the provider call fails, the container's own query string is used instead, and only a
        // warning is logged.
        try {
            result = getProvider().getHttpServletRequestQueryString(req);
        } catch (Throwable t) {
            new WarningEvent(
                    "tuf",
                    0,
                    this.getClass().getName(),
                    "getHttpServletRequestQueryString",
                    "Exception while retrieving request query string. TUF system JAR(s) may not have been upgraded. Exception: "
                            + t.getMessage());
            result = req.getQueryString();
        }

        return result;
    }

    /**
     * Return the root URI of the web application.
     * 
     * @return a String representation of the web application root.
     */
    public String getRootURI() {
        return getProvider().getRootURI();
    }

    /**
     * Return the virtual host name part of this URI (e.g.
     * "http://www.ibm.com").
     * 
     * @return A URI <code>String</code> representing the virtual host
     *         name portion of the servlet URI
     */
    public String getVirtualHostName() {
        return getProvider().getVirtualHostName();
    }

    /**
     * Return the web app name part of this URI (e.g. "TUF", "RLM").
     * 
     * @return A URI <code>String</code> representing the web app name
     *         portion of the servlet URI
     */
    public String getWebAppName() {
        return getProvider().getWebAppName();
    }

    /**
     * Returns the provider.
     * 
     * @return TUFServerUtilsProvider
     */
    private TUFServerUtilsProvider getProvider() {
        return provider;
    }

    /**
     * Sets the provider.
     * 
     * @param provider
     *            The provider to set
     */
    private void setProvider(TUFServerUtilsProvider provider) {
        this.provider = provider;
    }

    /**
     * Decodes a URL-encoded string.
     */
    public String decodeURL(String url) {
        // This uses the deprecated single-argument form, so decoding depends on the platform's
        // default character encoding.
        return java.net.URLDecoder.decode(url);
    }

    /**
     * Gets the directoryRoot
     * 
     * @return Returns a String
     */
    public String getDirectoryRoot() {
        return getProvider().getDirectoryRoot();
    }

    /**
     * Gets the documentRoot
     * 
     * @return Returns a String
     */
    public String getDocumentRoot() {
        return getProvider().getDocumentRoot();
    }

    public ErrorReportNLSProvider getErrorReportNLSProvider() {
        return getProvider().getErrorReportNLSProvider();
    }

    /**
     * The returned decorator is whatever the provider supplies for the given exception.
     */
    public ServletErrorDecorator getServletErrorDecorator(ServletException se) {
        return getProvider().getServletErrorDecorator(se);
    }

	public String getAppName() {
		return getProvider().getAppName();
	}
	
	public String getAppServerName() {
		return getProvider().getAppServerName();
	}
}
