/*
 * Serves a pool monitoring page and first applies any admin actions given as request parameters. A
 * GET may reset one pool or all of them, remove a pooled object by numeric id, and set a pool's
 * debugging flag, in that order. It then hands the pool enumeration and the reaper to the JSP. A
 * reset failure surfaces as PoolException and goes through TUFServerUtil's exception handler,
 * while any other failure only creates a FatalEvent.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.SuccessEvent;
import cat.cis.tuf.common.pool.PoolException;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.pool.PoolWrapper;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Convenience class to monitor and manage pools.
 */
public class PoolManagerServlet extends TUFJspServlet
{
	
	public void doGet(HttpServletRequest req, HttpServletResponse res) 
		throws ServletException, IOException
	{
		try
		{
			String value = req.getParameter("poolName");
			if (value != null)
				releasePool(value);
	
			value = req.getParameter("conn");
			if (value != null)
				releaseObject(value);
	
			value = req.getParameter("debugPoolName");
			String debugFlag = req.getParameter("debugFlag");
			// Both parameters are needed; Boolean parses "true" in any case as true and any other
			// text as false.
			if ((value != null) && (debugFlag != null))
				setDebug(value, new Boolean(debugFlag).booleanValue());
				
			Hashtable params = null;
	
			// A NullPointerException from parsing, as with an absent query string, is replaced by
			// an empty table.
			try
			{
				params = parseParameters(req.getQueryString());
			}
			catch(NullPointerException npe)
			{
				params = new Hashtable();
			}
			
			req.setAttribute("pools", PoolManager.getCurrent().getPools());
			req.setAttribute("reaper", PoolManager.getCurrent().getReaper());
			forward(getJSPName(params), req, res);	
		} 
		catch (PoolException pe) 
		{
			FatalEvent ev =
				new FatalEvent(
					"tuf",
					0,
					"PoolManagerServlet",
					"doPost",
					new StringBuffer().append("Could not reset the pool ").
										append(req.getParameter("poolName")).
										append(", exception = ").
										append(pe.getTargetException()).
										toString(),
					pe.getTargetException());
			TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);		
		}
		catch(Exception e)
		{
			new FatalEvent(
				"tuf",
				0,
				"DBConnectionManagerServlet", 
				"doGet",
				new StringBuffer().append("An unhandled exception has occurred.  Exception = ").
									append(e).
									toString(),
				e);
		}
	}


	protected String getDefaultJspName()
	{
		return "/tuf/tools/pool/monitor.jsp";
	}


	/**
	 * Release a pooled object by id from the first pool that holds it.
	 */
	private void releaseObject(String connId) 
	{
		try 
		{
			// A non-numeric id throws here and is reported as a FatalEvent; the search stops at
			// the first pool whose remove returns true.
			int id = Integer.parseInt(connId);
			Enumeration pools = PoolManager.getCurrent().getPools();

			while (pools.hasMoreElements())
			{
				if (((PoolWrapper) pools.nextElement()).remove(id))
					break;
			}
		} 
		catch (Exception e) 
		{
			new FatalEvent(
				"tuf",
				0,
				"PoolManagerServlet", 
				"releaseConnection",
				new StringBuffer().append("An unhandled exception occurred trying to release connection ").
									append(connId).
									toString(),
				e);
		}
	}


	/**
	 * Reset the named pool, or all pools when the name is "*".
	 */
	private void releasePool(String pool) throws PoolException 
	{
		try 
		{
			// For "*" the order is release, then initialize, then schedule the reaper again. Any
			// failure is wrapped in PoolException for doGet to handle.
			if (pool.equals("*"))
			{
				PoolManager.getCurrent().release();
				PoolManager.getCurrent().initialize();
				PoolManager.getCurrent().scheduleReaperTask();

				new SuccessEvent(
					"tuf",
					0,
					"PoolManagerServlet", 
					"resetPool",
					"Successfully reset all pools.");
			}
			else
			{
				PoolManager.getCurrent().resetPool(pool);
			
				new SuccessEvent(
					"tuf",
					0,
					"DBConnectionManagerServlet", 
					"resetPool",
					new StringBuffer().append("Successfully reset the pool ").	
										append(pool).
										toString());
			}
		} 
		catch (Exception e) 
		{
			throw new PoolException(e);
		}
	}


	/**
	 * Set the debugging flag in the named pool.
	 */
	private void setDebug(String poolName, boolean debugFlag) 
	{
		// Every pool with a matching name gets the flag, since the loop does not stop at the first
		// match.
		PoolWrapper pw = null;
		Enumeration pools = PoolManager.getCurrent().getPools();
		
		while (pools.hasMoreElements())
		{
			pw = (PoolWrapper) pools.nextElement();
			if (pw.getName().equals(poolName))
				pw.setDebuggingEnabled(debugFlag);
		}
	}
}
