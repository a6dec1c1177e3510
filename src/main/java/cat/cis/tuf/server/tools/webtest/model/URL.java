package cat.cis.tuf.server.tools.webtest.model;

import java.io.Serializable;

/**
 * Represents a URL object. With this, allows individual specification of the
 * atomic data components of the url: protocol, host and uri.
 * 
 * 
 */

public class URL implements Serializable {
	/**
	 * For serializable classes.
	 * 
	 **/
	static final long serialVersionUID = 1654343735381845444L;
	/**
	 * Uniform resource identifier only! Test url may be specified in pieces.
	 **/
	private String uri;
	/**
	 * Host name. If no host name specified, will use that from the web test
	 * properties.
	 **/
	private String host;
	/**
	 * Protocol string.
	 **/
	private String protocol;

	/**
	 * Default constructor.
	 * 
	 **/
	public URL() {
	}

	/**
	 * Creates a new URL object with host, protocol, and url pieces avaiable.
	 * 
	 **/
	public URL(String host, String protocol, String uri) {
		setHost(host);
		setProtocol(protocol);
		setUri(uri);
	}

	/**
	 * May return null when no host was given, and the writer then leaves out the host element.
	 */
	public String getHost() {
		return host;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Gets the host name specified by the test. The difference between
	 * <code>getHost</code> and this method is that this method will utilize HOST
	 * runtime properties if the host hasnt been specified by a test. See comments
	 * for <code>host</code> member. This method will only do the runtime call
	 * to get the test properties if the host name has not been specified by the
	 * test.
	 * 
	 **/
	public String getRuntimeHost() {
		//uses the runtime set host property.
		if (getHost() == null)
			return WebTestProperties.getInstance().getHost();
		//uses the runtime host specified in the particular test.
		else
			return getHost();
	}

	public String getUri() {
		return uri;
	}

	public void setHost(String newHost) {
		host = newHost;
	}

	public void setProtocol(String newProtocol) {
		protocol = newProtocol;
	}

	public void setUri(String newUri) {
		uri = newUri;
	}
}
