package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.pool.PoolWrapper;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.common.util.TUFException;
import cat.cis.tuf.server.persistence.jdbc.JDBCQueryException;
import cat.cis.tuf.server.persistence.jdbc.NonSelectQuery;
import cat.cis.tuf.server.persistence.jdbc.SQLQuery;
import cat.cis.tuf.server.persistence.jdbc.SelectQuery;
import cat.cis.tuf.server.util.TUFJspServlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//===========================================================================
public class JDBCTestServlet extends TUFJspServlet {

/** The value to pass back when an servlet exception occurs (PARTIAL_CONTENT; 206). */
	private static final int FAILED = HttpServletResponse.SC_PARTIAL_CONTENT;
	
/** The pool parameter name. */
	private static final	String POOL_PARAM = "pool";

/** The SQL query parameter name. */
	private static final	String SQL_PARAM = "sql";

//===========================================================================
  /**
   * private exception to deal with JDBC query execution
   */
  private static class JDBCTestException extends TUFException {

/** The servlet the command applies to. */
    final JDBCTestServlet servlet;

    /**
     * Constructor that takes only the servlet
     *
     * @param  servlet  The servlet the exception belongs to.
     */
  	protected JDBCTestException(JDBCTestServlet servlet) {
		// Built this way, the exception carries no event and getEvent returns null.
		this.servlet = servlet;
    }
    /**
     * Constructor that takes the servlet and the tracking event
     *
     * @param  servlet  The servlet the exception belongs to.
     * @param  event    The tracking event.
     */
  	protected JDBCTestException(JDBCTestServlet servlet, Event event) {

		this.servlet = servlet;
		setEvent(event);
    }

/**
* Saves the tracking event's reference.
*/
    private void setEvent(Event newEvent) {
		event = newEvent;
    }

/**
*@return    the tracking event's reference.
*/	
	private Event getEvent() {
		return event;
	}

/** An error logging event. */
	private Event	event;
  }
//===========================================================================
  /**
   * Base command handler
   */
  private abstract class JDBCCommand {

    /**
     * Executes the command.
     *
     * @param  req          The current servlet request.
     * @param  res          The current servlet response
     * @param  requestId    The request id.
     * @param  sql          The SQL string command to execute
     * @param  pool         The pool to get connections from
     */
    protected abstract void execute(
                          HttpServletRequest req, 
                          HttpServletResponse res, 
                          int requestId, 
                          String sql, 
                          String pool)
						 throws JDBCTestException;
					  

    /**
     * Executes a generic query and stores its result in the request.
     *
     * @param  req        The request
     * @param  query      The JDBC query
     * @param  requestId  The request id
     *
     */
	protected void executeQuery( HttpServletRequest req
		   	                   , SQLQuery query
		    				   , int requestId
							   )
							   throws JDBCTestException {
							   	
  		try {
  			
			// The result is stored under the "query" request attribute, where the forwarded
			// results JSP reads it.
			req.setAttribute("query", query.execute());
			
		}
		catch (JDBCQueryException e) {

/* Log and throw the exception. */			
			FatalEvent ev = new FatalEvent( "tuf"
										  , requestId
								 		  , "JDBCTestServlet$JDBCCommand"
								 	      , "executeQuery"
								   	      , "Exception executing sql: " + e
								   	      , e
								  	      );

			// JDBCCommand is an inner class, so JDBCTestServlet.this is the owning servlet that
			// the static nested exception needs to be given.
			throw new JDBCTestException(JDBCTestServlet.this, ev);
		}
						   	
	}
	
}
//===========================================================================
  /**
   * Executes SELECT statements
   */
  private class JDBCSelectCommand extends JDBCCommand {

    /**
     * Executes the command.
     *
     * @param  req          The current servlet request.
     * @param  res          The current servlet response
     * @param  requestId    The request id.
     * @param  sql          The SQL string command to execute
     * @param  pool         The pool to get connections from
     */
    protected void execute(
                          HttpServletRequest req, 
                          HttpServletResponse res, 
                          int requestId, 
                          String sql, 
                          String pool)
						  throws JDBCTestException {

							  
		// The query runs before the forward. If it throws, the view is never reached.
		executeQuery(req, new SelectQuery(requestId, pool, sql), requestId);
							   					   		
	    forwardRequest( "/tuf/tools/examples/JDBCSelectQueryResults.jsp"
	    		      , requestId
	    		      , req
	    		      , res
	    		      );
    }

  }
//===========================================================================
  /**
   * Executes INSERT ,  UPDATE and DELETE statements
   */
  private class JDBCNonSelectCommand extends JDBCCommand {

    /**
     * Executes the command.
     *
     * @param  req          The current servlet request.
     * @param  res          The current servlet response
     * @param  requestId    The request id.
     * @param  sql          The SQL string command to execute
     * @param  pool         The pool to get connections from
     */
    protected void execute(
                          HttpServletRequest req, 
                          HttpServletResponse res, 
                          int requestId, 
                          String sql, 
                          String pool)
						  throws JDBCTestException {
							   
		// INSERT, UPDATE and DELETE share this one handler and the NonSelectQuery path.
		executeQuery(req, new NonSelectQuery(requestId, pool, sql), requestId);
							   					   		
	    forwardRequest(
    		"/tuf/tools/examples/JDBCNonSelectQueryResults.jsp", 
    		requestId, 
    		req, 
    		res);
    }
  }
//===========================================================================  
  /**
   * Handles invalid SQL commands.
   */
  private class JDBCNullCommand extends JDBCCommand {

    /**
     * Executes the command.
     *
     * @param  req          The current servlet request.
     * @param  res          The current servlet response
     * @param  requestId    The request id.
     * @param  sql          The SQL string command to execute
     * @param  pool         The pool to get connections from
     */
    protected void execute(
                          HttpServletRequest req, 
                          HttpServletResponse res, 
                          int requestId, 
                          String sql, 
                          String pool)
						  throws JDBCTestException {							  							   	
		// This handler is reached for any first keyword that is not in the table, and it always
		// throws.
		FatalEvent e = new FatalEvent( "tuf"
				   	                 , requestId
								     , "JDBCTestServlet$JDBCInvalidSQLCommand"
								     , "execute"
								     , "Invalid SQL format: " + sql
								     );

		throw new JDBCTestException(JDBCTestServlet.this, e);
    }    
  }
//===========================================================================
/** A hash of command handlers. */  
  private Hashtable commands = new Hashtable();

/** SQL 'INSERT' constant. */  
  private static final String INSERT = "INSERT";

/** SQL 'SELECT' constant. */  
  private static final String SELECT = "SELECT";

/** SQL 'UPDATE' constant. */  
  private static final String UPDATE = "UPDATE";

/** SQL 'DELETE' constant. */  
  private static final String DELETE = "DELETE";

/** Null command signifier. */  
  private static final String NULL_COMMAND = "NULL_COMMAND";
//===========================================================================
  /**
   * handles the "GET" method
   */

  public void doGet( HttpServletRequest req
	               , HttpServletResponse res ) throws ServletException, IOException {
	try{			  
	  // GET only prints this notice; no query path is reachable from doGet or doPost.
	  res.getWriter().println("This servlet has been disabled to " +
	  "comply with standards preventing the use of application " +
	  "accounts/passwords for interactive query.");
    }
    catch (Exception e) {
		// Status 206 is sent only if obtaining or writing to the response writer throws.
		res.sendError(FAILED, e.getMessage());		
	}	
	
  }
//===========================================================================
  /**
   * handles the "POST" method
   */

  public void doPost( HttpServletRequest req
	               , HttpServletResponse res ) throws ServletException, IOException {

	  // Database queries are disabled.
      String sql = null;
      String poolName = null;
      int requestId = Counter.getNext();
      // POST prints the same notice as GET and runs no query.
      res.getWriter().println("This servlet has been disabled to " +
	  "comply with standards preventing the use of application " +
	  "accounts/passwords for interactive query.");   
  }
//===========================================================================
/**
* Forwards the request
* @param  view             The view to forward to
* @param  requestId        The request id
* @param  res, req         servlet request / response
* @throws                   JDBCTestException
*/  
  protected void forwardRequest( String view
	                           , int requestId
	                           , HttpServletRequest req
	                           , HttpServletResponse res
	                           ) throws JDBCTestException {
	                           	
	 try {
		 	// Any failure in forward is wrapped, with the view name, in a JDBCTestException that
		 	// carries a FatalEvent.
		 	forward(view, req, res); 	
		}
    catch (Exception e) {

/* Log and throw a fatal event about the exception. */    	
    	FatalEvent event = new FatalEvent( "tuf"
    									 , requestId
    									 , "JDBCTestServlet"
    									 , "forwardRequest"
    									 , "Exception forwarding request" + 
    									    " to view: " + view +
    									    " Exception: " + e
    									 , e
    	                             	 );
    	   	                             	
        throw new JDBCTestException(this, event);
	}
                  		
  }
//===========================================================================
  /**
   * return sql command
   * 
   * @param sql The SQL command string
   * @return command 
   */

  private JDBCCommand getCommand(String sql){

	  // The first space-delimited token selects the handler, and leading spaces are skipped. For
	  // example, "  select * from t" gives "select", then "SELECT". An empty or all-space string
	  // has no token, and nextToken then throws NoSuchElementException.
	  String commandType = new StringTokenizer(sql, " ").nextToken();
	  commandType = commandType.toUpperCase();
	  JDBCCommand command =
		  (JDBCCommand) this.getCommands().get(commandType);

	  // An unknown keyword falls back to the NULL_COMMAND handler, so after init this never
	  // returns null.
	  if (command == null) {
		  command = (JDBCCommand) this.getCommands().get(NULL_COMMAND);
	  }

	  return command;
  }

//===========================================================================
  /**
   * @return sql commands hash
   */

  private Hashtable getCommands(){

	  return commands;
  }
//===========================================================================
  /**
   * The implementing class should return the name of the JSP to show 
   * when there are no exceptions and the call function returns false.
   *
   * @return The default JSP.
   */
  protected String getDefaultJspName(){
	return "/tuf/tools/examples/JDBCCreateQuery.jsp";
  }
//===========================================================================
/**
 * Returns a <code>String</code> containing the database pool name from 
 * the submitted form. If the parameter is not valid, an exception
 * is thrown indicating it.
 * @param req  The http request.
 * @param requestId  The request id.
 * @return A <code>String</code> with the pool name passed as a parameter in the 
 *				submit form.
 */
  private String getPool( HttpServletRequest req, int requestId ) throws JDBCTestException {
	String poolName = req.getParameter( POOL_PARAM );	
	// Only null is rejected; an empty pool name is passed on as is.
	if( poolName == null ) {
		FatalEvent ev = new FatalEvent( "tuf"
														   			, requestId
																   	, "JDBCTestServlet"
																   	, "getPool"
																   	, "Missing pool parameter" );
	  throw new JDBCTestException( this
	                                 		   , ev
	                                 		   );
	}
	return poolName;
	}
//===========================================================================
/**
 * Returns an <code>Iterator</code> with all the relevant pool names.
 * @return An <code>Iterator</code> with the pool names
 */
private Iterator getPoolNames() {
	PoolWrapper wrapper = null;
	Enumeration pools = PoolManager.getCurrent().getPools();
	Vector poolNames = new Vector();
	while( pools.hasMoreElements()) {
		wrapper = (PoolWrapper)pools.nextElement();
		// Non-JDBC pools and system pools are left out of the list.
		if( wrapper.isJDBCPool() && ! wrapper.isSystem()) {
			poolNames.add( wrapper.getName() );
			}
		}
	return poolNames.iterator();
	}
  //===========================================================================  
/**
* Returns the SQL query string.
* @param req    Servlet request reference.
* @param requestId  The request id.
* @return SQL query string.
*/
  private String getSQL( HttpServletRequest req
	                   , int requestId)
					   throws JDBCTestException {
	 String sql = req.getParameter(SQL_PARAM);
	  		
	 // Only null is rejected; an empty string passes here and reaches getCommand.
	 if (sql == null) {
  	
	  FatalEvent ev = new FatalEvent( "tuf"
	  							    , requestId
								    , "JDBCTestServlet"
								    , "getSQL"
								    , "Missing sql parameter");
	  throw new JDBCTestException(this, ev);
	 }
	  
	 return sql;
   } 
//===========================================================================
  /**
   * Initializes the servlet.
   * @param  sc   The servlet config (required by javax.servlet.GenericServlet#init).
   * @throws ServletException  Indicates a servlet error occurred.
   */
  public void init(ServletConfig sc) throws ServletException{

	  // The handlers are inner classes that need this servlet instance, so they are built here. A
	  // single non-select instance serves all three write keywords.
	  JDBCNonSelectCommand nonSelect = new JDBCNonSelectCommand();
	  getCommands().put(SELECT, new JDBCSelectCommand());
	  getCommands().put(INSERT, nonSelect);
	  getCommands().put(UPDATE, nonSelect);
	  getCommands().put(DELETE, nonSelect);
	  // NULL_COMMAND is the fallback key that getCommand uses for unknown keywords, so it must be
	  // registered.
	  getCommands().put(NULL_COMMAND, new JDBCNullCommand());

	  super.init(sc);
  }
//===========================================================================
  /**
   * Sets the SQL command hashtable.
   * 
   * @param commands The hashtable containing the SQL commands
   */

  private void setCommands(Hashtable commands){

	  this.commands = commands;
  }
//===========================================================================
}
