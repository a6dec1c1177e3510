package cat.cis.tuf.server.tools.webtest.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Vector;

public class HttpGetMessage extends HttpParameterizedMessage {

	public HttpGetMessage(String protocol, String host, String uri,
			Vector parameters) {
		super(protocol, host, uri, parameters);
	}

	/**
	 * Sets the request method to GET.
	 * 
	 * @see HttpMessage#getRequestMethod()
	 */
	protected String getRequestMethod() {
		return "GET";
	}

	/**
	 * Overridden to add a '?' plus the encoded parameter string to the URL.
	 */
	public String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getUrl());

		// If parameters exist add them to the URL
		String params = getEncodedParamString();
		// No '?' is added when there are no parameters, so the base URL stays unchanged.
		if (params != null) {
			sb.append("?");
			sb.append(params);
		}

		return sb.toString();
	}

	/**
	 * Sends a HTTP GET and reads the response.
	 * 
	 * @return byte[]
	 * @throws MalformedURLException
	 * @throws IOException
	 * 
	 * @see HttpMessage#send()
	 */
	public byte[] send() throws MalformedURLException, IOException {

		// The parameters are already part of the URL, so nothing is written to the request body.
		HttpURLConnection connection = getConnection();

		readResponse(connection);
		return getResponseResult();
	}
}
