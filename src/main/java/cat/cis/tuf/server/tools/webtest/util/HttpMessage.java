package cat.cis.tuf.server.tools.webtest.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

/*
 * HttpMessage provides base HTTP messaging capabilities
 * 
 */
public abstract class HttpMessage {
	// HTTP Variables
	private int responseCode;

	/**
	 * Read chunk size only; the whole response is still collected in memory.
	 */
	private static final int BUFFERSIZE = 4096;

	private byte[] responseResult;

	private String responseContentType;

	// Web Server Information
	private String uri;

	private String host;

	private String protocol;

	private int responseContentLength = 0;

	private Collection cookies = null;

	/**
	 * Constructs a HttpMessage for the given web server address.
	 * 
	 * @param protocol
	 *            Must be "http" or "https"
	 * @param host
	 *            Hostname
	 * @param uri
	 *            Path on the server, must be absolute
	 */
	public HttpMessage(String protocol, String host, String uri) {
		setProtocol(protocol);
		setHost(host);
		setUri(uri);
	}

	/**
	 * Opens and returns a URLConnection and sets all common HTTP parameters.
	 * 
	 * @return HttpURLConnection
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	protected HttpURLConnection getConnection() throws MalformedURLException,
			IOException {
		// getUrl is virtual, so subclasses such as HttpGetMessage can add a query string here.
		URL urlObj = new URL(getUrl());
		HttpURLConnection connection = (HttpURLConnection) urlObj
				.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod(getRequestMethod());
		// The header is set only when at least one cookie is present.
		if (getCookieString() != null)
			connection.setRequestProperty("Cookie", getCookieString());
		return connection;
	}

	private String getCookieString() {
		StringBuffer buf = new StringBuffer();

		// Each cookie is followed by ';', so a, b gives "a;b;".
		if ((getCookies() != null) && (getCookies().size() > 0)) {
			for (Iterator iter = getCookies().iterator(); iter.hasNext();) {
				buf.append(iter.next());
				buf.append(";");
			}
			return buf.toString();
		}
		return null;
	}

	private String getHost() {
		return host;
	}

	private String getProtocol() {
		return protocol;
	}

	/**
	 * Gets the HTTP request method, such as GET or POST.
	 * 
	 * @return String
	 */
	protected abstract String getRequestMethod();

	/**
	 * Returns the response code. This is 0 before any calls to send() are made.
	 * 
	 * @return
	 */
	public int getResponseCode() {
		// Set in readResponse's finally block, so it is updated even when reading the body fails.
		return responseCode;
	}

	/**
	 * Holds -1 when the server sent no content length, and keeps 0 if reading failed before this
	 * field was set.
	 */
	public int getResponseContentLength() {
		return responseContentLength;
	}

	public String getResponseContentType() {
		return responseContentType;
	}

	public byte[] getResponseResult() {
		return responseResult;
	}

	private String getUri() {
		return uri;
	}

	/**
	 * Gets the full address of the server.
	 * 
	 * @return String
	 */
	public String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(getProtocol());
		sb.append("://");
		sb.append(getHost());
		// The host and the URI are joined with nothing in between, so the URI must begin with '/'.
		sb.append(getUri());

		return sb.toString();
	}

	/**
	 * Ensure that all interactions will read all the bytes from the server.
	 * 
	 * @param connection
	 *            The open connection.
	 * @throws IOException
	 */
	public void readResponse(HttpURLConnection connection) throws IOException {
		byte[] bytes = new byte[BUFFERSIZE];
		int cnt = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = null;

		try {
			in = connection.getInputStream();
			// Reads until end of stream; read can return fewer bytes than the buffer holds, so
			// only cnt bytes are copied.
			for (cnt = in.read(bytes); cnt != -1; cnt = in.read(bytes)) {
				out.write(bytes, 0, cnt);
			}
			setResponseResult(out.toByteArray());
			// On an IOException the result, content type and length keep their earlier values.
			in.close();
			setResponseContentType(connection.getContentType());
			setResponseContentLength(connection.getContentLength());
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			// A read that fails part way still closes the stream, so the connection is released.
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
			// For an HTTP error status getInputStream throws, but the status code is still
			// recorded here before the exception propagates.
			setResponseCode(connection.getResponseCode());
		}
	}

	/**
	 * Abstract method that provides the minimum interface to which all HTTP
	 * messages must conform. This will send the message and return the
	 * response body.
	 */
	public abstract byte[] send() throws MalformedURLException, IOException;

	private void setHost(String newHost) {
		host = newHost;
	}

	private void setProtocol(String newProtocol) {
		protocol = newProtocol;
	}

	private void setResponseCode(int newResponseCode) {
		responseCode = newResponseCode;
	}

	private void setResponseContentLength(int newResponseContentLength) {
		responseContentLength = newResponseContentLength;
	}

	private void setResponseContentType(String newResponseContentType) {
		responseContentType = newResponseContentType;
	}

	private void setResponseResult(byte[] newResponseResult) {
		responseResult = newResponseResult;
	}

	private void setUri(String newUri) {
		uri = newUri;
	}

	/**
	 * @return Returns the cookies.
	 */
	private Collection getCookies() {
		return cookies;
	}

	/**
	 * @param cookies
	 *            The cookies to set.
	 */
	public void setCookies(Collection cookies) {
		this.cookies = cookies;
	}

}
