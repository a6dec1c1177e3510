/*
 * Single shared access point for two property sets: fixed product settings looked up by the
 * WebTestConfiguration class name, and optional deployment settings from the "webtest" resource.
 * Both sets are fetched through TUFServerUtil on every getter call, so this class caches no
 * values. When "webtest" is missing an empty set is used: host and XML encoding then read as null,
 * and the timeout falls back to its default.
 */
package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.MissingResourceException;
import java.util.Properties;

public class WebTestProperties {
	private static final String SEPARATOR = System.getProperty("file.separator");
	private static final String PRODUCTNAME = "PRODUCTNAME";
	private static final String ROOT = "ROOT";
	private static final String PROPERTIES =
		"cat.cis.tuf.server.tools.webtest.model.WebTestConfiguration";
	private static final String CONFIGPROPERTIES = "webtest";
	private static final String VERSION = "VERSION";
	private static final String XMLENCODING = "XMLENCODING";
	private static final String SUITEEXTENSION = "SUITEEXTENSION";
	private static final String HOST = "HOST";
	private static final String TIMEOUT = "TIMEOUT";
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public static final int DEFAULT_TIMEOUT = 10 * 60 * 1000;
	private static final String LOGAPPID = "tuf";

	private static final WebTestProperties INSTANCE = new WebTestProperties();

	/**
	 * Configuration properties from resource file
	 */
	private Properties getConfigProperties() {
		Properties p = null;
		try {
			// A missing "webtest" resource is not an error; the empty Properties below makes every
			// optional key read as null.
			p = TUFServerUtil.getInstance().getProperties(CONFIGPROPERTIES);
		} catch (MissingResourceException mre) {
			// use defaults
			p = new Properties();
		}
		return p;
	}

	/**
	 * Returns component host.  Optional
	 */
	public String getHost() {
		return (String) getConfigProperties().get(HOST);
	}

	/**
	 * The product root is joined with "images" using '/', as this is a web path. With root
	 * "/tuf/webtest" this gives "/tuf/webtest/images/".
	 */
	public String getImageRoot() {
		StringBuffer sb = new StringBuffer();
		sb.append(getProductRoot());
		sb.append('/');
		sb.append("images");
		sb.append('/');
		return sb.toString();
	}

	/**
	 * Returns an instance of Self (Singleton).
	 */
	public static WebTestProperties getInstance() {
		return INSTANCE;
	}

	public String getLogAppId() {
		return LOGAPPID;
	}

	public String getProductName() {
		return (String) getProperties().get(PRODUCTNAME);
	}

	public String getProductRoot() {
		return (String) getProperties().get(ROOT);
	}

	public String getProductVersion() {
		return (String) getProperties().get(VERSION);
	}

	private Properties getProperties() {		
		return TUFServerUtil.getInstance().getProperties(PROPERTIES);
	}

	public String getSuiteExtension() {
		return (String) getProperties().get(SUITEEXTENSION);
	}

	/**
	 * Optional timeout used to wait for test to complete
	 */
	public long getTimeout() {
		// The value must parse as a long. "30000" gives 30000, while a non-numeric value makes the
		// Long constructor throw NumberFormatException.
		String timeout = (String) getConfigProperties().get(TIMEOUT);
		if (timeout != null) {
			return  new Long(timeout).longValue();
		}
		return DEFAULT_TIMEOUT;
	}

	public String getXMLEncoding() {
		return (String) getConfigProperties().get(XMLENCODING);
	}
}
