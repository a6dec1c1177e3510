package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.util.TUFException;

/**
 * The class AttributeException.
 */
public class AttributeException extends TUFException {
	/**
	 * empty constructor
	 */
	public AttributeException() {
	}
	/**
	 * constructor which take a string message
	 */
	public AttributeException(String s) {
		// FindServlet.doGet passes this message to badname.jsp as the attributeString request
		// attribute.
		super(s);
	}
	/**
	 * constructor which takes an Exception
	 */
	public AttributeException(Exception target) {
		super(target);
	}
	/**
	 * Constructor which take an Exception and String
	 */
	public AttributeException(Exception target, String message) {
		super(target, message);
	}
}
