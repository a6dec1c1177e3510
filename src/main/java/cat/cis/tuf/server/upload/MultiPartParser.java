package cat.cis.tuf.server.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Parses multipart form data sent via post method to a servlet.<br>
 * <b>Note:</b><br>Each multipart segment is held in memory in a
 * ByteArrayOutputStream, so this class is meant for small file sizes.
 */
public class MultiPartParser {

	/**
	 * Maps a name to a Vector of String values in the order they arrived.
	 */
	private Hashtable parameters = new Hashtable();

	private Vector files = new Vector();

    // The total bytes sent to the server
    private int total = 0;

    // The amount of bytes processed parsing the multi-part parameters
    // which include fields, files, etc
    private int processed = 0;

    // An internal count of bytes processed interally, i.e. not
    // accounting for the bytes sent from the client, just iterations
    // while parsing...this is needed to make sure the parsing portion
    // as well as the input from client is < maxSize
    private int internalCount = 0;

    // An internal count of the read stream so we can prevent bytes
    // being read twice
    private int unreadCount = 0;

	private final HttpServletRequest req;

    private final int maxSize;

	private static final char CR = '\r'; // 13

	private static final char LF = '\n'; // 10

	/**
	 * The size limit is checked only every 128 counted chars. With maxSize 1000, parsing fails at
	 * count 1024, not 1001.
	 */
	private static final int GRANULARITY = 128;

	/**
	 * Constructs the parser.
	 */
	public MultiPartParser(HttpServletRequest req, int maxSize)
		throws IOException {
		this.req = req;
        this.maxSize = maxSize;
		parseRequest();
	}

    /**
     * Adds parameters with the same name to a list.
     *
     * @param key   The name of the parameter
     * @param value The String value of the parameter
     */
    private void addParameter(String key, String value) {
        Vector vec = (Vector) parameters.get(key);
        if (vec == null) {
            vec = new Vector();
            parameters.put(key, vec);
        }
        vec.add(value);
    }

/**
	 * Returns a vector of the uploaded files as UploadedFile objects.
	 */
	protected Vector getFiles() {
		return files;
	}

	/**
	 * Returns the parameters names and values.
	 */
	protected Hashtable getParameters() {
		return parameters;
	}

	/**
	 * Splits a header on ';' into lowercase names and values, using ':' when a piece has no '='.
	 * For example, Content-Disposition: form-data; name="x" gives content-disposition=form-data
	 * and name=x. Pieces with neither sign are skipped.
	 */
	private Hashtable parseHeader(String str) {
		Hashtable table = new Hashtable();

		if (str == null)
			str = "";

		while (!str.equals("")) {
			int index = str.indexOf(';');
			String nvp;
			if (index == -1) {
				nvp = str.trim();
				str = "";
			} else {
				nvp = str.substring(0, index).trim();
				str = str.substring(index + 1);
			}

			int split = nvp.indexOf('=');
			if (split == -1)
				split = nvp.indexOf(':');
			if (split == -1)
				continue;

			String name = nvp.substring(0, split).trim().toLowerCase();
			String value = nvp.substring(split + 1).trim();

			if (value.charAt(0) == '"')
				value = value.substring(1, value.length() - 1);

			table.put(name, value);
		}

		return table;
	}

	private void parseRequest() throws IOException {
		Hashtable header = parseHeader(req.getHeader("content-type"));

		String boundary = (String) header.get("boundary");
		// With no boundary in Content-Type nothing is parsed, and both collections stay empty.
		if (boundary == null)
			return;
		// Each delimiter follows a line break, so the search string starts with CRLF.
		boundary = "\r\n--" + boundary;

		// the bytes as they are, one char each, whatever the request's character encoding
		PushbackReader reader =
			new PushbackReader(new InputStreamReader(req.getInputStream(), "iso-8859-1"), 128);
		// Pushback is last in, first out. Pushing LF then CR makes the stream start with "\r\n",
		// so the first delimiter also matches. Pushed chars are not counted toward the size limit.
		unread(LF, reader);
		unread(CR, reader);

		int b;
		// Skips everything before the first boundary.
		while ((b = read(reader, boundary)) != -1) {
			;
		}

		String line;
		// Each pass handles one part, until the closing boundary returns -2.
		while (b != -2) {
			String name = null;
			ByteArrayOutputStream baos = null;
			UploadedFile fo = null;
			String type = null;

			// Reads header lines up to the blank line that ends them.
			while (!(line = readLine(reader)).equals("")) {
				header = parseHeader(line);
				if (header.containsKey("content-disposition")) {
					name = (String) header.get("name");
					if (header.containsKey("filename")) {
						fo = new UploadedFile();
						fo.setName((String) header.get("filename"));
                        fo.setFormField(name);
						// A file is listed as soon as its header is seen, so files stay in form
						// order.
						files.add(fo);
						baos = new ByteArrayOutputStream();
					} else {
                        baos = new ByteArrayOutputStream();
					}
				} else if (header.containsKey("content-type")) {
					type = (String) header.get("content-type");
				}
			}

			if (fo != null)
				fo.setContentType(type);

			while (true) {
				// Reads body chars until the next boundary. The -1 or -2 left in b decides whether
				// another part follows.
				b = read(reader, boundary);
				if (b < 0)
					break;
				baos.write(b);
			}

			baos.close();

			if (fo == null) {
                // Chars were read as ISO-8859-1, so each one written back equals the original
                // byte. Only then is the text decoded, with the request encoding when it has one.
                addParameter(name, baos.toString(req.getCharacterEncoding() != null ? req.getCharacterEncoding() : "iso-8859-1"));
			} else {
				fo.setData(baos.toByteArray());
			}
		}
	}

    /**
     * Reads off the input stream while maintaining the number of bytes
     * processed
     *
     * @param reader    the pushback reader to use
     * @return B the byte
     * @throws IOException  if its thrown by the reader upon reading
     */
    private int read(PushbackReader reader) throws IOException {
        // Don't keep incrementing -if it was met with an unread
        if (unreadCount > 0) {
            // A char that was pushed back is re-read without being counted a second time.
            unreadCount--;
        } else {
            internalCount++;
            // Only check the size every GRANULARITY bytes
            if (internalCount % GRANULARITY == 0) {
                processed = internalCount;
                if (processed > maxSize) {
                    // Throws IllegalArgumentException, not IOException. Callers above wrap it.
                    throw new IllegalArgumentException(
                        "Uploaded file size exceeds maximium allowed size of "
                            + maxSize
                            + " bytes.");
                }
            }
        }
        return reader.read();
    }

	/**
	 * Reads the next character, or returns -1 at a boundary and -2 at the
	 * closing boundary.
	 */
	private int read(PushbackReader reader, String boundary)
		throws IOException {
		// Reads chars while they match the boundary. A full match returns -1, or -2 when the next
		// char is '-', and drops the rest of that line.
		StringBuffer sb = new StringBuffer();
		int i = -1;
		int b;
		do {
			b = read(reader);
			sb.append((char) b);
			i++;
		} while (sb.length() < boundary.length()
			&& b == boundary.charAt(i));

		int ret;
		if (b == boundary.charAt(i)) {
			ret = -1;
			if (read(reader) == '-')
				ret = -2;
			while ((b = read(reader)) != LF && b != -1)
				;
		} else {
			// End of stream before the closing boundary is an error.
			if (b == -1)
				throw new IOException("The request ends before its closing boundary.");
			for (; i >= 0; i--) {
				// On a mismatch all chars read are pushed back and only the first is returned, so
				// the search resumes one char later. For example, "\r\nA" against "\r\n--X"
				// returns '\r'. The boundary plus its four prefix chars must fit the 128-char
				// pushback buffer.
				unread(sb.charAt(i), reader);
			}
			ret = read(reader);
		}

		return ret;
	}

	private String readLine(PushbackReader reader)
		throws IOException {
		StringBuffer sb = new StringBuffer();

		int b;
		// A line ends at CR. The char after it, expected to be LF, is read and dropped. End of
		// stream also ends the line.
		while ((b = read(reader)) != CR && b != -1) {
			sb.append((char) b);
		}
		read(reader);

		return sb.toString();
	}

	private void unread(int b, PushbackReader reader)
		throws IOException {
        // Keeps the counter in step with the reader so re-read chars are skipped by the size
        // check.
        unreadCount++;
        reader.unread(b);
	}
}
