/*
 * Sends a test result tree as comma-delimited text under a custom content type; no JSP is
 * rendered.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.execution.AbstractTestResultComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestResultsExportServlet extends TestServlet {
	public TestResultsExportServlet() {
		super();
	}

	/**
	 * Writes the results as comma-delimited text.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res, AbstractComponent component)
	throws TestException {
		// Set before getWriter, so the writer is created with this content type and its character
		// encoding.
		res.setContentType("application/webtest.export");
		PrintWriter out = null;
		try {
			out = res.getWriter();
		} catch (IOException e) {
			// A failure to obtain the writer is wrapped as a TestException before any result text
			// is written.
			throw new TestException(new TestFatalEvent("TestResultsExportServlet", "doGet", "Error writing response.  Exception: " + e, e));
		}
		((AbstractTestResultComponent) component).printWithDelimiter(out, ",");
	}
}
