package cat.cis.tuf.server.tools.webtest.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * HttpSerializedObjectMessage provides the ability to serialize
 * an object to the web server. You can use this to test web apps that send or
 * pass serialized java beans to the web apps for RPC.
 * 
 * @see java.io.Serializable
 */
public class HttpSerializedObjectMessage extends HttpMessage {

	/** Serialized objects are sent as the request body */
	private Serializable serializedObject;

	public HttpSerializedObjectMessage(String protocol, String host,
			String uri, Serializable serializedObject) {
		super(protocol, host, uri);
		setSerializedObject(serializedObject);
	}

	/**
	 * Constructs a HTTP Serialized object message and initializes the
	 * serializedObject to the one specified by the
	 * <code>serializedObjectFilename</code>.
	 */
	public HttpSerializedObjectMessage(String protocol, String host,
			String uri, String serializedObjectFilename)
			throws FileNotFoundException, MalformedURLException, IOException,
			ClassNotFoundException {
		super(protocol, host, uri);

		// Reads a single object from the file, which is closed afterwards, whether or not the read
		// succeeds.
		File file = new File(serializedObjectFilename);
		if (file.exists()) {
			FileInputStream input = new FileInputStream(serializedObjectFilename);
			try {
				ObjectInputStream objectIn = new ObjectInputStream(input);
				// The object read must be Serializable or a ClassCastException is thrown.
				setSerializedObject((Serializable) objectIn.readObject());
			} finally {
				input.close();
			}
		} else {
			throw new FileNotFoundException(serializedObjectFilename +
					" does not exist.");
		}
	}

	/**
	 * Serialized objects are only sent via POST.
	 * 
	 * @see HttpMessage#getRequestMethod()
	 */
	protected String getRequestMethod() {
		return "POST";
	}

	/**
	 * Gets the current serialized object in this message.
	 * 
	 * @return Serializable
	 */
	private Serializable getSerializedObject() {
		return serializedObject;
	}

	/**
	 * Sends the serialized object via POST and reads the response.
	 * 
	 * @return byte[]
	 * @throws MalformedURLException
	 * @throws IOException
	 * 
	 * @see HttpMessage#send()
	 */
	public byte[] send() throws MalformedURLException, IOException {
		HttpURLConnection conn = getConnection();

		// The body is written before readResponse, because asking for the response ends the
		// request.
		writeObject(conn, getSerializedObject());
		readResponse(conn);
		return getResponseResult();
	}

	/**
	 * Sets the serialized object.
	 * 
	 * @param serializable
	 *            The new serialized object
	 */
	private void setSerializedObject(Serializable serializable) {
		serializedObject = serializable;
	}

	/**
	 * Writes the serialized object to the output stream of the HTTP connection.
	 * 
	 * @param connection
	 *            The HTTP connection
	 * @param object
	 *            The serializedObject
	 * @throws IOException
	 */
	private void writeObject(HttpURLConnection connection, Serializable object)
			throws IOException {
		// Request properties must be set before the output stream is opened,
		// or else an IllegalStateException will be thrown
		if (object == null) {
			// With a null object no body is sent, but the request still goes out as POST.
			return;
		} else {
			// The content type names the object's concrete class after "java-internal/", so the
			// receiver can tell what was sent.
			connection.setRequestProperty("Content-Type",
					"java-internal/" + object.getClass().getName());

			// Setup the stream, serialize it and send it
			ObjectOutputStream out = new ObjectOutputStream(connection
					.getOutputStream());
			out.writeObject(object);
			out.flush();
			// Closing the object stream also closes the connection's output stream, which finishes
			// the request body.
			out.close();
		}
	}
}
