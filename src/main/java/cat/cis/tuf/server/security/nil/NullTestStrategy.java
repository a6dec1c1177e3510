/*
 * Test strategy that answers every GET and POST by forwarding to the security exception page and
 * refuses to run tests. doPost delegates to doGet, so both verbs share one dispatch path, and any
 * failure during dispatch is wrapped in a SecurityException carrying a FatalEvent.
 */
package cat.cis.tuf.server.security.nil;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.security.SecurityTestContext;
import cat.cis.tuf.server.security.SecurityTestStrategy;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NullTestStrategy implements SecurityTestStrategy {
	public void doGet(HttpServletRequest req, HttpServletResponse res,ServletContext context) throws cat.cis.tuf.server.security.SecurityException {

		try {

			RequestDispatcher dispatcher = context.getRequestDispatcher("/tuf/security/exception.jsp");
			dispatcher.forward(req, res);

		} catch (Exception e) {
			// Any Exception from the lookup or the forward, including a NullPointerException when
			// the container returns no dispatcher, is wrapped here, so callers see only
			// SecurityException.
			throw new cat.cis.tuf.server.security.SecurityException(new FatalEvent("tuf", 0, "NullTestStrategy", "doPost", "An exception was encountered dispatching the request.", e));
		}

	}
	public void doPost(HttpServletRequest req, HttpServletResponse res,ServletContext context) throws cat.cis.tuf.server.security.SecurityException {
		doGet(req,res,context);
	}

	public Boolean performTest(SecurityTestContext context) throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("Test implementations not available for null security test strategy.");
	}
}
