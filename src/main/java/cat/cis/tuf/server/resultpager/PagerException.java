package cat.cis.tuf.server.resultpager;

import cat.cis.tuf.common.util.TUFException;

/**
 * Raised for result paging failures; it wraps a reason, a cause, or both.
 */
public class PagerException extends TUFException {

	/** 
	* Constructs a default <code>PagerException</code> object.
	*/
	public PagerException() {
		super();
	}
		
	/** 
	* Constructs a <code>PagerException</code> object with a reason string supplied.
	*
	*	@param s the reason string
	*/
	public PagerException(String s) {
		super(s);
	}
	
	/** 
	* Constructs a <code>PagerException</code> object that wraps an existing exception.
	*
	*	@param target the wrapped exception
	*/
	public PagerException(Exception target) {
		super(target);
	}
		
	/** 
	* Constructs a <code>PagerException</code> object with a reason string	supplied
	* that wraps an existing exception.
	*
	*	@param target the wrapped exception
	* @param message the reason string
	*/
	public PagerException(Exception target,String message) {
		super(target,message);
	}

}
