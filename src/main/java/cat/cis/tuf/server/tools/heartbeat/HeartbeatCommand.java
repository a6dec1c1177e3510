package cat.cis.tuf.server.tools.heartbeat;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet side command object used to implement the pattern of command objects:
 * <OL>
 * <LI>Each operation supported by the servlet has a unique name.</LI>
 * <LI>The operation name is passed as the <i>cmd</i> URL parameter
 * to identify the operation that is to be executed by the servlet.</LI>
 * <LI>Each operation is implemented by a
 * <code>
 * HeartbeatCommand
 * </code>
 * class whose
 * <code>
 * execute(...)
 * </code>
 * method performs the underlying operation.</LI>
 * <LI>The servlet's
 * <code>
 * doCommand(...)
 * </code>
 * method identifies the
 * <i>cmd</i> parameter in the servlet request and selects the
 * <code>
 * HeartbeatCommand
 * </code>
 * to execute before forwarding to the JSP which will generate the
 * response page.</LI>
 * </OL>
 */
public interface HeartbeatCommand {
/**
 * Indicates whether a command being executed requires authorization. In order to execute some commands
 * the requestor needs to be granted access, by being part of the correct
 * security group.  This predicate is evaluated in the <i>HeartbeatMonitorServlet.doCommand()</i> method
 * prior to executing the requested command.
 * 
 * @return A returned <code>true</code> indicates that the user must be in a certain security group
 * in order to be able to execute a specified command.  In a <code>false</code> case, no special
 * security is required, that is any user may issue the command.
 */
boolean requiresAuthorization();
/**
 * Executes the command.
 * 
 * @param req The <code>HttpServletRequest</code> object encapsulating the user request
 * @param res The <code>HttpServletResponse</code> object
 * 
 * @throws ServletException Thrown if any servlet-related exceptions are thrown
 * @throws IOException Thrown if any I/O errors occur
 */
void execute(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;
}
