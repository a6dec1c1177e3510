/*
 * Removes the children selected on the request from the current component, saves the owning suite,
 * and redisplays the component in the test browser frame.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.KeyFindStrategy;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteItemServlet extends TestServlet {
	public DeleteItemServlet() {
		super();
	}

	/**
	 * Removes the selected children and saves the suite.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res, AbstractComponent component) throws TestException {
		AbstractTestComponent testComponent = (AbstractTestComponent)component;
		Vector keys = getSelectedKeys(req, component.getNumberOfChildren());
		testComponent.remove(new KeyFindStrategy(keys));
		// Saving is skipped for the root, whose children are built from the suite directory; any
		// other component saves through its root suite.
		if (!testComponent.isRoot()) {
			testComponent.getRootSuite().save();
		}
		// Redisplays the same component after removal, using the page from getDefaultJspName.
		super.doGet(req, res, component);
	}

	protected String getDefaultJspName() {
		return WebTestProperties.getInstance().getProductRoot() + "/jsp/TestBrowserFrame.jsp";
	}
}
