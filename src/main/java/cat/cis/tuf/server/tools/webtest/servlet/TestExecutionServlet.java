package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.execution.AbstractTestResultComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.KeyFindStrategy;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.tools.webtest.model.TestGroup;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TestExecutionServlet extends TestServlet {
	public TestExecutionServlet() {
		super();
	}

	/**
	 * Runs a copy of the selected tests and caches the result in the session.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res, AbstractComponent component)
	throws TestException {
		// ensure output data type is html
		res.setContentType("text/html");
		TestGroup testGroup = (TestGroup) component;
		// The run uses a copy that holds only the selected children, so the stored tests stay
		// unchanged by the run and nothing unselected is executed.
		AbstractTestComponent copyComp = getCopyWithSelectedContents(req, testGroup);
		// This check comes after the component has already been cast and used, so a null component
		// fails earlier than this point.
		if (component != null) {
			AbstractTestResultComponent result = copyComp.run(getRequestId());
			HttpSession session = req.getSession(true);
			// The result is cached in the session so that later requests for the result can find
			// it there.
			session.setAttribute(ViewManager.getInstance().getTestResultCacheName(), result);
			req.setAttribute("component", result);
			doGet(req, res, result);
		}
	}

	/**
	 * This method copies the selected items from the original test group.
	 */
	private TestGroup getCopyWithSelectedContents(HttpServletRequest req, TestGroup testGroup)
	throws TestException {
		TestGroup copy = null;
		try {
			// get copy of parent
			copy = testGroup.deepCopyWithoutChildren();
			AbstractTestComponent child = null;
			// find all selected children
			Vector keys = getSelectedKeys(req, testGroup.getNumberOfChildren());
			Iterator results = testGroup.find(new KeyFindStrategy(keys));
			// copy all selected children
			while (results.hasNext()) {
				child = (AbstractTestComponent) results.next();
				// a suite not opened in this session is read from its file first
				child.createChildren();
				copy.add(child.deepCopy());
			}
			return copy;
		} catch (Exception e) {
			// copy failed
			throw new TestException(new TestFatalEvent("TestExecutionServlet", "getComponentDeepCopy", "Test will not be executed.  Unable to copy test component: " + testGroup.getName() + " Exception: " + e, e));
		}
	}

	protected String getDefaultJspName() {
		return WebTestProperties.getInstance().getProductRoot() + "/jsp/TestResultsBrowser.jsp";
	}
}
