package cat.cis.tuf.server.tools.webtest.util;

import java.util.Enumeration;
import java.util.Vector;

public abstract class HttpParameterizedMessage extends HttpMessage {

	// The parameters to be sent with the request
	private Vector parameters;

	public HttpParameterizedMessage(String protocol, String host, String uri,
			Vector parameters) {
		super(protocol, host, uri);
		setParameters(parameters);
	}

	/**
	 * Provides a URL encoded string of the parameters.
	 * 
	 * @return Null if no parameters were passed in. String if parameters were
	 *         passed in.
	 */
	protected String getEncodedParamString() {
		// Null if the parameters were never set, set to null or are empty
		if ((getParameters() != null) && (!getParameters().isEmpty())) {
			// Parameters are written in vector order and joined with '&', with no trailing
			// separator: for example a=1&b=x+y.
			StringBuffer sb = new StringBuffer();
			Enumeration parms = getParameters().elements();
			HttpMessageParameter keyVal = null;

			while (parms.hasMoreElements()) {
				keyVal = (HttpMessageParameter) parms.nextElement();
				sb.append(keyVal.getEncodedKey() + "=" + keyVal.getEncodedValue());
				if (parms.hasMoreElements()) {
					sb.append("&");
				}
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Returns the same vector that was passed in, so later changes by the caller show up in the
	 * encoded string.
	 */
	protected Vector getParameters() {
		return parameters;
	}

	private void setParameters(Vector newParameters) {
		parameters = newParameters;
	}
}
