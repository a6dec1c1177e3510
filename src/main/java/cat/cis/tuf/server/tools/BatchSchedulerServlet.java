/*
 * Serves a page for viewing and changing batch scheduler tasks. A GET parses the query string into
 * a table; with no "cmd" entry it forwards to the JSP that getJSPName picks, otherwise doCommand
 * calls the public method of that name taking (Hashtable, request, response), e.g.
 * cmd=doDetail&taskId=5 prints task 5. A POST from the Suspend or Delete button acts on each task
 * id sent as an "operation" value, then hands the same request to doGet so the page is redrawn.
 * Both actions touch a task only if it has no owner or its owner matches the remote user taken
 * from the request cookies.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.SchedulerException;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TaskState;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import javax.servlet.http.HttpServletRequest;

public class BatchSchedulerServlet extends TUFJspServlet
{
	// Invokes the public method named by the "cmd" parameter via reflection.
	private void doCommand(java.lang.String cmd, java.util.Hashtable ht, javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws java.lang.Exception
	{
		java.lang.Class servletClass = getClass();
		java.lang.Class[] paramTypes = new java.lang.Class[3];
		paramTypes[0] = java.util.Hashtable.class;
		paramTypes[1] = javax.servlet.http.HttpServletRequest.class;
		paramTypes[2] = javax.servlet.http.HttpServletResponse.class;
		// getMethod finds only public methods, inherited ones included, with exactly these three
		// parameter types; an unknown name throws NoSuchMethodException, which doGet's catch
		// passes to handleException.
		java.lang.reflect.Method m = servletClass.getMethod(cmd, paramTypes);
		// An exception thrown inside the called method arrives wrapped in an
		// InvocationTargetException.
		m.invoke(this, new java.lang.Object[] { ht, req, res });
	}
	
	private void doDelete(HttpServletRequest req, String[] taskIds) throws SchedulerException
	{
		// A null array, as when no task box was checked, makes the loop run zero times.
		for(int i=0; taskIds != null && i<taskIds.length; i++)
		{
			// A non-numeric id throws NumberFormatException and stops the loop; tasks removed
			// before it stay removed.
			int taskId = Integer.parseInt(taskIds[i]);
			Task task = BatchScheduler.getInstance().getTask(taskId); 
			
			// Ids that match no task are skipped without an error.
			if(task != null)
			{
				if(task.getOwner() == null ||
				   task.getOwner().isOwner(SecurityWrapper.getInstance().getRemoteUser(req.getCookies())))
				{
					BatchScheduler.getInstance().removeTask(task);
				}					
				else
				{
					// Throwing here leaves the remaining ids unprocessed, and doPost then skips
					// its doGet and reports the error instead.
					throw new SchedulerException("Not task owner");
				}
			}
		}
	}
	
	public void doDetail(java.util.Hashtable ht, javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws javax.servlet.ServletException, java.io.IOException
	{
		int taskId = -1;
		
		try
		{
			// A missing taskId gives parseInt(null), which throws NumberFormatException and is
			// reported through handleException.
			taskId = Integer.parseInt((String) ht.get("taskId"));

			// The task is printed through its toString; an unknown id prints "null".
			res.getWriter().println("<pre>" +
				BatchScheduler.getInstance().getTask(taskId) + "</pre>"); 
		}
		catch(Throwable t)
		{	
			FatalEvent ev = new FatalEvent("tuf", 0, "BatchSchedulerServlet", "doDetail", "An unhandled exception has occurred.  Exception = " + t, t);
			TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
		}
	}
	
	public void doGet(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws javax.servlet.ServletException, java.io.IOException
	{
		try
		{
			java.util.Hashtable ht = null;
			try
			{
				// A NullPointerException from parsing is treated as an empty parameter set, so the
				// default page still renders.
				ht = parseParameters(req.getQueryString());
			}
			catch (NullPointerException npe)
			{
				ht = new java.util.Hashtable();
			}
			java.lang.String cmd = (java.lang.String) ht.get("cmd");
			if (cmd == null)
			{
				doRedirect(ht, req, res);
			}
			else
			{
				doCommand(cmd, ht, req, res);
			}
		}
		catch (Exception e)
		{
			FatalEvent ev = new FatalEvent(
				"tuf",
				0,
				"BatchSchedulerServlet",
				"doGet",
				"An unhandled exception has occurred.  Exception = " + e,
				e);
			TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
		}
	}
	
	public void doPost(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws javax.servlet.ServletException, java.io.IOException
	{
		try
		{
			// Suspend is checked first, so a request carrying both buttons only suspends.
			if(req.getParameter("Suspend") != null)
				doSuspend(req, req.getParameterValues("operation"));
			else if(req.getParameter("Delete") != null)
				doDelete(req, req.getParameterValues("operation"));
				
			// doGet runs only when the action did not throw.
			doGet(req, res);
		}
		catch (Exception e)
		{
			FatalEvent ev = new FatalEvent(
				"tuf",
				0,
				"BatchSchedulerServlet",
				"doGet",
				"An unhandled exception has occurred.  Exception = " + e,
				e);
			TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
		}
	}
	
	public void doRedirect(java.util.Hashtable ht, javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws javax.servlet.ServletException, java.io.IOException
	{
		forward(getJSPName(ht), req, res);
	}
	
	private void doSuspend(HttpServletRequest req, String[] taskIds) throws SchedulerException
	{
		for(int i=0; taskIds != null && i<taskIds.length; i++)
		{
			int taskId = Integer.parseInt(taskIds[i]);
			Task task = BatchScheduler.getInstance().getTask(taskId); 
			
			if(task != null)
			{
				// Ownerless tasks pass this check for every user.
				if(task.getOwner() == null ||
				   task.getOwner().isOwner(SecurityWrapper.getInstance().getRemoteUser(req.getCookies())))
				{
					// Toggle between suspended and waiting.
					if(task.getState() == TaskState.SUSPENDED)
						task.setState(TaskState.WAITING);
					else
						task.setState(TaskState.SUSPENDED);
				}
				else
				{
					throw new SchedulerException("Not task owner");
				}
			}
		}
	}	
	/**
	 * Path handed to the base class as this servlet's default JSP.
	 */
	protected String getDefaultJspName()
	{
		return "/tuf/tools/scheduler/scheduler.jsp";
	}
}
