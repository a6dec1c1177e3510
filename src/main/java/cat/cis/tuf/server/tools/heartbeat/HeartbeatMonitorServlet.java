package cat.cis.tuf.server.tools.heartbeat;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The heartbeat monitor servlet handles browser requests to display and maintain the
 * installed heartbeat monitor. The following main functions are supported:
 * <OL>
 * <LI>Select the heartbeat JSP and forward control appropriately.</LI>
 * <LI>Execute a heartbeat command based on the <i>cmd</i> parameter provided on the browser url</LI>
 * </OL>
 * Commands are implementations of the HeartbeatCommand interface,
 * selected based on the <i>cmd</i> parameter provided on the url sent in the
 * browser request. 
 */
public class HeartbeatMonitorServlet extends TUFJspServlet {
    /**
     * Status code used by sendError for denied or failed commands.
     */
    private static final int COMMAND_FAILED = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
    private static final String DEFAULT_COMMAND = "default";
    private static final String[] CWS_GROUPS = {"websphere-admin", "ADE-Tufservice"};
    /**
     * Static and shared by every servlet instance; init() puts the same keys into it again.
     */
    private static Hashtable cmds = new Hashtable();
/**
 * Initializes the servlet and registers the supported commands. See
 * init of TUFJspServlet for details.
 */
public void init() throws ServletException {
	// The default entry is the set-state command, so any unknown cmd value is treated as a state
	// name and needs authorization.
	cmds.put(DEFAULT_COMMAND,      new HeartbeatCommandSetState());
	cmds.put("verify",        new HeartbeatCommandVerify());
	super.init();
}
/**
 * This method will check to see if the user is allowed to run commands. Only members
 * of the entitled groups may invoke commands that require authorization.
 * 
 * @return <code>true</code> if the user is a member of an entitled group for issuing commands,
 * otherwise <code>false</code>
 */
private boolean isAuthorizedForCmd(Person person) {
	
	boolean authorized = false;

	// With no identified remote user, access is refused.
	if (person == null) 
	{
		return false;
	}
	else 
	{
		for (int i=0; i<CWS_GROUPS.length; i++) 
		{
			if (SecurityWrapper.getInstance().isMemberOf(person, CWS_GROUPS[i])) 
			{
				authorized = true;
				break;
			}
		}
	}			
	return authorized;
}

/**
 * This method will identify the type of operation being
 * performed by using the cmd parameter to first identify 
 * the HeartbeatCommand and then invoke the execute
 * method of this command. Prior to executing the command,
 * if this command requires authorization, this must be obtained here.
 */
private void doCommand(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	
	String cmdName = req.getParameter("cmd");

	// With no cmd, the page is displayed without running any command.
	if (cmdName == null) 
	{		
		return;
	}
	HeartbeatCommand theCmd = (HeartbeatCommand) cmds.get(cmdName);
	if (theCmd == null) 
	{
		theCmd = (HeartbeatCommand) cmds.get(DEFAULT_COMMAND);
	}	
	// if the command requires authorization, then determine its
	// credibility and if not authorized for this command, then do not process it
	if (theCmd.requiresAuthorization()) 
	{
	// The user is resolved from the request cookies only when the command needs authorization.
	Person person = SecurityWrapper.getInstance().getRemoteUser(req.getCookies());
		if (!isAuthorizedForCmd(person)) 
		{
			new WarningEvent("tuf", 0, "HeartbeatMonitorServlet", "doCommand", "An unauthorized request has been made by " + person);
			throw new HeartbeatCommandException("Person: " + person + " is not authorized to execute the Heartbeat command.");
		}
	}
	theCmd.execute(req, res);
}
/**
 * Handles request by the user to display the heartbeat monitor page.
 * 
 * @param req The <code>HttpServletRequest</code> object encapsulating the user request
 * @param res The <code>HttpServletResponse</code> object
 * 
 * @throws ServletException Thrown if any servlet-related exceptions occur
 * @throws IOException Thrown if any I/O errors occur
 */
public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    try {
        doCommand(req, res);	
        HttpSession session = req.getSession(true);
        session.setAttribute("heartbeat", Heartbeat.getInstance());
        // When outputFilespec is null, this throws, and the error page is sent.
        req.setAttribute("tickFile", new HeartbeatFileBean(new File(Heartbeat.getInstance().getOutputFilespec())));
        forward(getJSPName(parseParameters(req.getQueryString())), req, res);
    } catch (HeartbeatCommandException he) {
        // Unauthorized and failed commands both end here, and the page is not forwarded.
        res.sendError(COMMAND_FAILED, he.getMessage());  
    } catch (Exception e) {
        FatalEvent ev = new FatalEvent("tuf", 0, "HeartbeatManagerServlet", "doGet", 
        		"An unhandled exception has occurred.  Exception = " + e, e);
        TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
    }
}
/**
 * The default heartbeat JSP page to display, if no other page is specified in
 * the request parameters.
 * 
 * @return A <code>String</code> representing the name of the default page to display
 */
protected String getDefaultJspName() {
	return "/tuf/tools/heartbeat/monitor.jsp";
}
}
