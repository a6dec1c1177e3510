/*
 * On GET, the servlet asks the current Verifier to validate the TUF version and writes each
 * VerificationResult as a line of an HTML page. Failed results appear in bold with their expected
 * and actual values. Any exception is logged as a fatal event and handed to the shared server
 * utility's exception handler.
 */
package cat.cis.tuf.server.web.verifier;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.verifier.VerificationResult;
import cat.cis.tuf.common.verifier.Verifier;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifierServlet extends HttpServlet implements Servlet {
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		Verifier versionChecker = Verifier.getCurrent();
		Collection results = null;
		try {
			results = versionChecker.validateTUFVersion();
			writeResults(response, results);

		} catch (Exception e) {
			FatalEvent ev = new FatalEvent("tuf", 0, "CheckVersionServlet",
					"doGet", "An unhandled exception has occurred.  Exception = " + e,
					e);
			TUFServerUtil.getInstance().handleException(getServletContext(),
					request, response, ev);
		}
	}

	private void writeResults(HttpServletResponse res, Collection results)
			throws IOException {
		res.setContentType("text/html");
		PrintWriter writer = res.getWriter();

		writer.println("<HTML>");
		writer.println("<HEAD>");
		writer.println("<TITLE>Check TUF version</TITLE>");
		writer.println("</HEAD>");
		writer.println("<BODY>");
		writer.println("<H2>Check TUF version results</H2><P>");

		// An empty collection yields a page with only the heading. Every element must be a
		// VerificationResult, or the cast throws ClassCastException, which doGet catches.
		Iterator iter = results.iterator();
		VerificationResult result = null;
		while (iter.hasNext()) {
			result = (VerificationResult) iter.next();
			if (result.isVerified()) {
				writer.println("<BR>");
				writer.println("Verification successful for: "
						+ result.getVerificationDescription());
			} else {
				// Failures are wrapped in bold and get an extra line comparing the expected and
				// actual values.
				writer.println("<B>");
				writer.println("<BR>");
				writer.println("Verification failed for: "
						+ result.getVerificationDescription());
				writer.println("<BR>");
				writer.println("The result expected: " + result.getExpected()
						+ " does not match actual: " + result.getActual());
				writer.println("</B>");
			}
			writer.println("<BR>");
		}

		writer.println("</BODY>");
		writer.println("</HTML>");
		// Closing the writer ends the page output, so nothing more can be written to this
		// response.
		writer.close();
	}
}
