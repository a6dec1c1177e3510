package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.TestDataHandler;
import cat.cis.tuf.server.tools.webtest.execution.TestResultData;
import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.TestException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultDataHandlerServlet extends TestServlet {
	public ResultDataHandlerServlet() {
		super();
	}

	/**
	 * This method determines the appropriate data handler and executes the 
	 * display method for that data handler type.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res, AbstractComponent component)
	throws TestException {
		// The component must be a TestResultData, otherwise a ClassCastException is raised here.
		TestResultData resultData = (TestResultData) component;
		TestDataHandler dataHandler = resultData.createDataHandler();
		// executes the display data handler
		dataHandler.display(resultData.getWrapper(), req, res, getServletContext());
	}

	/**
	 * When null is returned, no JSP forward is expected, because the data handler writes the whole
	 * response itself.
	 */
	protected String getDefaultJspName() {
		// no JSP; the data handler writes the response
		return null;
	}
}
