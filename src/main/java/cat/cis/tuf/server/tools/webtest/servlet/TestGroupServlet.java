/*
 * Shows a group with Group.jsp and copies the editLabel request parameter into a request
 * attribute.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestGroupServlet extends TestServlet {
	public TestGroupServlet() {
		super();
	}

	protected String getDefaultJspName() {
		return WebTestProperties.getInstance().getProductRoot() + "/jsp/Group.jsp";
	}

	protected void setGetRequestAttributes(
		HttpServletRequest req,
		HttpServletResponse res,
		AbstractComponent component) {
		super.setGetRequestAttributes(req, res, component.getInstance());
		// A missing editLabel parameter yields null, and a null value removes the attribute under
		// the Servlet API.
		req.setAttribute("editLabel", req.getParameter("editLabel"));
	}
}
