package cat.cis.tuf.server.errorhandler;

import cat.cis.tuf.common.logging.WarningEvent;

import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * <code>ErrorFormatter</code>iterates through the error exception
 * chain and produces an enumeration of formatted error stack objects
 * using the data provided by a ServletException object and its
 * descendant exceptions.
 */
public class ErrorFormatter
{
// Instance Variables --------------------------------------------------
	private Vector errors = null;
	
// Constructor ---------------------------------------------------------
	public ErrorFormatter( ServletException err )
	{
		parse( err );
	}
	
// Public Methods -----------------------------------------------------
	/**
	 * returns an elements object containing descriptions of the exceptions
	 * 
	 * @returns the stack element
	 */
	public Enumeration elements()
	{
		return getErrors().elements();
	}
	
// Private Methods ----------------------------------------------------	
	/**
	 * returns a Vector of ErrorReportElement objects
	 * pushed onto the stack as it is parsed.
	 * 
	 * @returns a Vector containing ErrorReportElement objects.
	 */
	private Vector getErrors()
	{
		if ( errors == null )
			errors = new Vector();
		return errors;
	}
	
	/**
	 * iterates over the exception stack, creating a sequential
	 * collection of error report elements
	 *
	 * @param errorReport the root exception object
	 */
	private void parse( ServletException errorReport )
	{
		Stack stack = new Stack();
		// The top-level exception goes in first, so it pops last and the deepest cause pops first.
		stack.push( errorReport );
		
		Throwable throwable      = null;
		ServletException err     = errorReport;
		
// iterate thru the exception chain, extract the root exception
		while ( err != null )
		{
			// The walk follows getRootCause only through ServletExceptions. A cause of any other
			// type is pushed and ends the walk, and its own causes are not followed.
			throwable = err.getRootCause();
			if ( throwable instanceof ServletException )
			{
// is there a nested servlet exception here ...?
				err = ( ServletException ) throwable;
			}
			else
				err = null;
				
// add this element
			if ( throwable != null )
				stack.push( throwable );
			
		}
		
		try
		{
// retrieve the root first
			Throwable t = ( Throwable ) stack.pop();
			AbstractErrorReportElement elem = null;
			
			// Example: A wraps B, which wraps a non-servlet C. The pushes are A, B, C, so the
			// elements are C=1 (root), B=2 and A=3.
			int i = 1;
			// A null errorReport pushes null, so this loop never runs and no elements are
			// produced.
			while ( t != null )
			{
				if ( i == 1 )
					elem = new RootErrorReportElement( t );
				else
					elem = new WrappedErrorReportElement( t );
					
				elem.setIndex( i );
				getErrors().addElement( elem );
				t = stack.isEmpty() ? null : ( Throwable ) stack.pop();
				i++;
			}
			
		}
		catch ( EmptyStackException ex )
		{
			new cat.cis.tuf.common.logging.WarningEvent( "tuf", 0, "ErrorFormatter", "parse",
					"Error stack is empty." );
		}
	}
}
