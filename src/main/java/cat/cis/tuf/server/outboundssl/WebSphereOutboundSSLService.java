package cat.cis.tuf.server.outboundssl;

import cat.cis.tuf.common.outboundssl.OutboundSSLService;

import com.ibm.jsse.IBMJSSEProvider;

import java.security.Security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * <p>
 * The WebSphereOutboundSSLService class configures the security provider,
 * protocol handler and host name verifier for WebSphere.  This class can
 * be extended for configuring these properties when running within other
 * containers, such as Tomcat.
 * </p>
 */
public class WebSphereOutboundSSLService extends OutboundSSLService
{
    /**
     * The default constructor.
     */
    public WebSphereOutboundSSLService()
    {
        super();
    }

	/**
	 * Gets the service description.
	 *
	 * @return The service description.
	 */
    public String getDescription()
    {
    	return "WebSphere Outbound SSL Initialization";
    }

    /**
     * Configures the SSL related properties within the running JVM.
     */
    protected void configureSSL()
    {
        // Subclasses may replace any of the three steps. They run in this order on each call to
        // configureSSL.
        registerSecurityProvider();
        registerProtocolHandler();
        registerHostNameVerifier();
    }
    /**
     * Gets the name of the protocol handler class.  Subclasses needing to
     * override this method should overwrite this method.
     *
     * @return The protocol handler class name.
     */
    protected String getProtocolHandlerClassName()
    {
        return "com.ibm.net.ssl.internal.www.protocol";
    }

    /**
     * Registers the protocol handler.  Subclasses requiring an alternate protocol handler
     * package should overwrite this method.
     */
    protected void registerProtocolHandler()
    {
        String protocolPackage = getProtocolHandlerClassName();

        // Construct java handler package string to add custom handler packages.
		String handlerPackages = System.getProperty("java.protocol.handler.pkgs");

        if (handlerPackages == null)
            handlerPackages = protocolPackage;

        else if (handlerPackages.indexOf(protocolPackage) == -1)
            handlerPackages = new StringBuffer().append(handlerPackages).append("|").append(protocolPackage).toString();

        System.setProperty("java.protocol.handler.pkgs", handlerPackages);
    }

    /**
     * Registers a default <code>HostnameVerifier</code> instance for concrete subclasses.
     */
    protected void registerHostNameVerifier()
    {
        // Captured before replacement so the previous default still decides session checks. A
        // second call wraps the first replacement.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier( new HostnameVerifier()
            {
                // The names must match exactly, ignoring case; no wildcard matching is done.
                public boolean verify(String urlHostName, String certHostName)
                {
                    // the host asked for must be the certificate's
                    return urlHostName.equalsIgnoreCase(certHostName);
                }

                public boolean verify(String urlHostName, SSLSession session)
                {
                    // asked only when the certificate does not name the host: as the verifier replaced
                    return defaultVerifier.verify(urlHostName, session);
                }

            });
    }

	/**
	 * Registers the <code>IBMJSSEProvider</code> instance
	 * with the <code>Security</code> object.  Subclasses needing to register
	 * alternate security providers should ovewrite this method.
	 */
	protected void registerSecurityProvider() {
		// Security.addProvider appends at the lowest preference and does nothing if a provider of
		// the same name is already installed.
		Security.addProvider(new IBMJSSEProvider());
	}
}
