package cat.cis.tuf.server.tools.webtest.util;

import java.net.URLEncoder;

/*
 * HttpMessageParameter: A simple key,value class to ensure the
 * key and value are always available for web parameter construction. The main
 * thing being that the parameters are properly URL encoded.
 * 
 */
public class HttpMessageParameter {
	private String key;

	private String value;

	public HttpMessageParameter(String key, String value) {
		setKey(key);
		setValue(value);
	}

	protected String getEncodedKey() {
		// Uses the deprecated one-argument encode, which depends on the platform default charset;
		// a null key or value throws when encoded.
		return URLEncoder.encode(key);
	}

	protected String getEncodedValue() {
		return URLEncoder.encode(value);
	}

	protected String getKey() {
		return key;
	}

	protected String getValue() {
		return value;
	}

	private void setKey(String newKey) {
		key = newKey;
	}

	private void setValue(String newValue) {
		value = newValue;
	}
}
