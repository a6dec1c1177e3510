/*
 * Adds component creation on top of TestServlet. A GET carrying newClassName builds an unattached
 * component with its default name and renders it, storing the current key as newParentKey and the
 * class name as request attributes. A POST carrying newParentKey builds a fresh instance of that
 * class, inserts it as the first child of the parent and passes it to the three-argument doPost.
 * Requests without these parameters go to TestServlet unchanged, and setGetRequestAttributes sets
 * both attributes to empty strings.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractNewServlet extends TestServlet {
	public AbstractNewServlet() {
		super();
	}

	/**
	 * Creates a new component of the class named by the "newClassName" parameter.
	 */
	protected AbstractTestComponent createNewComponent(HttpServletRequest req) throws TestException {
		String itemClassName = req.getParameter("newClassName");
		try {
			// load without initializing so only test component classes get instantiated
			Class componentClass = Class.forName(itemClassName, false, AbstractNewServlet.class.getClassLoader());
			// The class is checked against AbstractTestComponent before newInstance, so a name
			// outside that hierarchy ends in ClassCastException, which is wrapped below.
			if (!AbstractTestComponent.class.isAssignableFrom(componentClass)) {
				throw new ClassCastException(itemClassName);
			}
			return (AbstractTestComponent) componentClass.newInstance();
		} catch (Exception e) {
			// Every failure, including an unknown class, a wrong type or no public no-argument
			// constructor, surfaces as a TestException.
			throw new TestException(new TestFatalEvent("NewComponentServlet", "doGet", "Unable to create new item.  Exception: " + e, e));
		}
	}

	public void doGet(
		HttpServletRequest req,
		HttpServletResponse res,
		AbstractComponent component)
		throws TestException {
		String newClassName = req.getParameter("newClassName");
		if (newClassName != null) {
			// if this is a new component, set attributes
			AbstractTestComponent newComponent = createNewComponent(req);
			newComponent.setName(newComponent.getDefaultName());
			req.setAttribute("component", newComponent);
			// The current component's key is recorded as the future parent; the created component
			// is not attached anywhere yet.
			req.setAttribute("newParentKey", component.getKey());
			req.setAttribute("newClassName", newClassName);
			super.doGet(req, res, newComponent);
		} else {
			super.doGet(req, res, component);
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		String newParentKey = req.getParameter("newParentKey");
		// An empty key, like a missing one, means no creation and takes TestServlet's normal POST
		// path.
		if (newParentKey != null && newParentKey.length() > 0) {
			try {
				AbstractTestComponent newComponent = createNewComponent(req);
				AbstractTestComponent parent =
					(AbstractTestComponent) getComponent(req, newParentKey);
				// Inserting at index 0 lists the new item first under its parent.
				parent.addAt(newComponent, 0);
				req.setAttribute("component", newComponent);
				// Hands the attached component to the subclass's doPost, which fills it from the
				// form and saves it.
				doPost(req, res, newComponent);
			} catch (TestException e) {
				// The error is logged with this request's id and passed to TUFServerUtil's
				// handler, instead of propagating as ServletException.
				TUFServerUtil.getInstance().handleException(getServletContext(), req, res, e.log(getRequestId()));
			}
		} else {
			super.doPost(req, res);
		}
	}

	protected void setGetRequestAttributes(
		HttpServletRequest req,
		HttpServletResponse res,
		AbstractComponent component) {
		super.setGetRequestAttributes(req, res, component);
		req.setAttribute("newParentKey", "");
		req.setAttribute("newClassName", "");
	}
}
