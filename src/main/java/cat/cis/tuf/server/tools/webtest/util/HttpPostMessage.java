package cat.cis.tuf.server.tools.webtest.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Vector;

/*
 * HttpPostMessage: methods for sending parameterized HTTP POST
 * messages
 * 
 */
public class HttpPostMessage extends HttpParameterizedMessage {

	public HttpPostMessage(String protocol, String host, String uri,
			Vector parameters) {
		super(protocol, host, uri, parameters);
	}

	/**
	 * Sets the request method to POST.
	 * 
	 * @see HttpMessage#getRequestMethod()
	 */

	protected String getRequestMethod() {
		return "POST";
	}

	/**
	 * Sends a HTTP POST and reads the response.
	 * 
	 * @return byte[]
	 * @throws MalformedURLException
	 * @throws IOException
	 * 
	 * @see HttpMessage#send()
	 */

	public byte[] send() throws MalformedURLException, IOException {
		HttpURLConnection conn = getConnection();

		// The encoded parameters form the request body; with no parameters nothing is written.
		String params = getEncodedParamString();
		if (params != null) {
			// getBytes uses the platform default charset, which is harmless here because
			// URL-encoded text is plain ASCII.
			writeBytes(conn, params.getBytes(),
					"application/x-www-form-urlencoded");
		}

		readResponse(conn);
		return getResponseResult();
	}

	/**
	 * Sets the output stream of the HttpURLConnection to allow direct binary
	 * transfers.
	 * 
	 * @param connection
	 *            The HTTP connection
	 * @param byteArray
	 *            The byte representation of the data
	 * @param contentType
	 *            The content type
	 * @throws IOException
	 */
	private void writeBytes(HttpURLConnection connection, byte[] byteArray,
			String contentType) throws IOException {
		// Request properties must be set before the output stream is opened,
		// or else an IllegalStateException will be thrown
		if (byteArray == null) {
			return;
		} else {
			// Content-Type must be set before getOutputStream is called, because request
			// properties cannot change once the stream is open.
			connection.setRequestProperty("Content-Type", contentType);
			connection.getOutputStream().write(byteArray);
		}
	}
}
