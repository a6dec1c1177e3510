package cat.cis.tuf.server.http;

import cat.cis.tuf.common.logging.FatalEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The <code>HTTPRequest</code> class provides static methods
 * to receive serialized data from a client and to send serialized data back.
 */
public class HTTPRequest extends ObjectInputStream {

	/**
	 * The constructor is private so the static method is used to receive the request.
	 */
	private HTTPRequest(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * Retrieves the serialized object posted on the <code>HttpServletRequest</code> object.
	 * @param request the <code>HttpServletRequest</code> object.
	 * @return the deserialized object.
	 * @throws IOException if an input or output exception occurs.
	 */
	public static Object receive(HttpServletRequest request) throws IOException {
		ObjectInputStream inputFromApplet = null;
		try {
			// resolveClass below limits which classes readObject may create.
			inputFromApplet = new HTTPRequest(request.getInputStream());
			return inputFromApplet.readObject();
		} catch (Exception ex) {
			new FatalEvent("tuf", 0,
				"HTTPRequest", "receive", "Could not receive data.",ex);
			// Any failure, including a rejected or unknown class, reaches the caller as an
			// IOException holding only the text of the cause.
			throw new IOException(ex.toString());
		} finally {
			// Closing the object stream also closes the request's input stream.
			if (inputFromApplet != null) {
				inputFromApplet.close();
			}
		}
	}

	/**
	 * The classes a request may hold: the Hashtable of a directory call, its Vector of
	 * arguments and the arguments of the PersonFactory methods.
	 */
	private static final List ACCEPTED = Arrays.asList(new String[] {
		"java.util.Hashtable", "java.util.Vector", "[Ljava.lang.Object;",
		"cat.cis.tuf.common.directory.DirectorySearch", "cat.cis.tuf.common.directory.Schema",
		"cat.cis.tuf.common.directory.GroupSchema", "cat.cis.tuf.common.directory.Attribute",
		"cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter" });

	/**
	 * Resolves the class by name with <code>Class.forName</code>, if it is one of the
	 * accepted classes.
	 */
	protected Class resolveClass(ObjectStreamClass desc)
		throws IOException, ClassNotFoundException {
		// Only exact names in ACCEPTED resolve. This applies to every class descriptor in the
		// stream, including nested contents, so a subclass of an accepted class fails with
		// InvalidClassException.
		if (!ACCEPTED.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "not accepted in a request");
		}
		// Class.forName with one argument uses this class's loader, not the thread context loader.
		return Class.forName(desc.getName());
	}

	/**
	* Sends the serialized object back to the user.
	* @param response the <code>HttpServletResponse</code> object.
	* @param data the data to send.
	* @throws IOException if an input or output exception occurs.
	*/
	public static void send(HttpServletResponse response, Serializable data)
		throws IOException {
		try {
			// Closing also closes the response output stream, so nothing more can be written to
			// the response after send.
			ObjectOutputStream outputToApplet = new ObjectOutputStream(response.getOutputStream());
			outputToApplet.writeObject(data);
			outputToApplet.flush();
			outputToApplet.close();
		} catch (IOException ioe) {
			new FatalEvent("tuf", 0,
				"HTTPResponse", "setResponse",
				"Unexpected error encountered in responding back to the client.",ioe);
			throw ioe;
		}
	}
}
