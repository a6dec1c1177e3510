/*
 * Edit page for a group. GET renders GroupEdit.jsp through AbstractNewServlet, so the page also
 * serves new groups. POST stores the submitted name and description, saves the root suite, then
 * forwards to TestGroups.jsp showing the parent with an "[Edit]" label.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestGroupEditServlet extends AbstractNewServlet {
	public TestGroupEditServlet() {
		super();
	}

	/**
	 * New components reach this method too, through AbstractNewServlet.doPost after they are
	 * inserted into their parent, so creating and editing share this save path.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res, AbstractComponent component)
	throws TestException {
		// update name and description of current component
		AbstractTestComponent testComponent = (AbstractTestComponent) component;
		testComponent.setName(req.getParameter("componentName"));
		testComponent.setDescription(req.getParameter("componentDescription"));
		// The whole root suite is saved, so the edit is written together with the rest of that
		// suite.
		testComponent.getRootSuite().save();
		req.setAttribute("editLabel", "[Edit]");
		// Replaces the component attribute so the forwarded page lists the parent instead of the
		// edited item.
		req.setAttribute("component", testComponent.getParent());
		// show the parent
		forwardRequest(WebTestProperties.getInstance().getProductRoot() + "/jsp/TestGroups.jsp", req, res);
	}

	protected String getDefaultJspName() {
		return WebTestProperties.getInstance().getProductRoot() + "/jsp/GroupEdit.jsp";
	}
}
