/*
 * Holds the target URL parts, request parameters and cookies for a test, and converts them into
 * the forms the request code uses. Host, protocol and URI are delegated to a URL object created on
 * first access. Parameters and cookies collect in vectors that are also created on first access.
 * Outgoing cookies merge the ones from a provider, whose class is named by cookieProvider and
 * instantiated once, with this test's own cookies as name=value strings.
 */
package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.tools.webtest.util.HttpMessageParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public abstract class URLTest extends Test {
	static final long serialVersionUID = 3627896270317728315L;
	private Vector parameters = null;
	private Vector cookies = null;
	/**
	 * Built on first use by getCookieProviderImpl from the class name in cookieProvider, and kept
	 * from then on.
	 */
	private TestCookieProvider cookieProviderImpl = null;
	private URL url;
	/**
	 * Fully qualified name of a TestCookieProvider implementation; when it is null, a
	 * NullCookieProvider is used.
	 */
	private String cookieProvider = null;

	public URLTest() {
		super();
	}

	public void addParameter(URLParameter parameter) {
		getParameters().addElement(parameter);
	}

	public void addCookie(URLCookie cookie) {
		getCookies().addElement(cookie);
	}

	public String getHost() {
		return getUrl().getHost();
	}

	/**
	 * Instantiates the configured cookie provider, falling back to a NullCookieProvider.
	 */
	protected synchronized void createCookieProvider() {
		// Loading is skipped when no class name is set or a provider already exists, so repeat
		// calls keep the first instance.
		if (getCookieProvider() != null && cookieProviderImpl == null) {
			try {
				// The class needs a public no-argument constructor and must implement
				// TestCookieProvider. Any failure, the cast included, is logged as a fatal event
				// and not thrown.
				cookieProviderImpl = (TestCookieProvider) Class.forName(getCookieProvider()).newInstance();
			} catch (Throwable t) {
				new FatalEvent(
					WebTestProperties.getInstance().getLogAppId(),
					0,
					getClass().getName(),
					"createCookieProvider",
					"Exception creating cookie provider: " + getCookieProvider(),
					t);
			}
		}
		// Also reached after a failed load, so the field is never null when this method returns.
		if (cookieProviderImpl == null) {
			cookieProviderImpl = new NullCookieProvider();
		}
	}

	/**
	 * Returns the parameters as a vector of HttpMessageParameters.
	 */
	protected Vector getMessageParameterVector() {
		if (getParameters() == null) {
			return null;
		}
		Iterator iterator = getParameterIterator();
		URLParameter param = null;
		Vector parms = new Vector();
		HttpMessageParameter mp = null;
		while (iterator.hasNext()) {
			param = (URLParameter) iterator.next();
			mp = new HttpMessageParameter(param.getName(), param.getValue());
			parms.addElement(mp);
		}
		return parms;
	}

	/**
	 * Returns the provider's cookies plus this test's cookies as "name=value" strings.
	 */
	protected Collection getMessageCookies() {
		// Provider cookies come first, then this test's. A provider giving "a=1" plus a test
		// cookie b with value 2 yields ["a=1", "b=2"], and a name set by both appears twice.
		ArrayList list = new ArrayList(getCookieProviderImpl().getCookies());
		URLCookie cookie = null;
		Iterator it = getCookies().iterator();
		while (it.hasNext()) {
			cookie = (URLCookie) it.next();
			list.add(cookie.getName() + "=" + cookie.getValue());
		}
		return list;
	}

	public Iterator getParameterIterator() {
		return getParameters().iterator();
	}

	protected Vector getParameters() {
		if (parameters == null) {
			parameters = new Vector();
		}
		return parameters;
	}

	protected Vector getCookies() {
		if (cookies == null) {
			cookies = new Vector();
		}
		return cookies;
	}

	public String getProtocol() {
		return getUrl().getProtocol();
	}

	public String getUri() {
		return getUrl().getUri();
	}

	protected URL getUrl() {
		if (url == null) {
			url = new URL();
		}
		return url;
	}

	public void removeAllParameters() {
		// Clearing the field lets getParameters create a fresh empty vector on the next access.
		setParameters(null);
	}

	public void setHost(String newHost) {
		getUrl().setHost(newHost);
	}

	private void setParameters(Vector newParameters) {
		parameters = newParameters;
	}

	private void setCookies(Vector newCookies) {
		cookies = newCookies;
	}

	public void setProtocol(String newProtocol) {
		getUrl().setProtocol(newProtocol);
	}

	public void setUri(String newUri) {
		getUrl().setUri(newUri);
	}

	protected void setUrl(URL newUrl) {
		url = newUrl;
	}

	protected String getCookieProvider() {
		return cookieProvider;
	}
	public void setCookieProvider(String newCookieProvider) {
		cookieProvider = newCookieProvider;
	}
	
	protected TestCookieProvider getCookieProviderImpl() {
		if (cookieProviderImpl == null) {
			createCookieProvider();
		}
		return cookieProviderImpl;
	}
	private void setCookieProviderImpl(TestCookieProvider provider) {
		cookieProviderImpl = provider;
	}
}
