package cat.cis.tuf.examples;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFJspServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The error handler's installation verification: it fails on purpose, so that the error page
 * shows the error.
 */
public class ErrorHandlerTestServlet extends TUFJspServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        try {
            // This always fails, giving a real exception and stack trace for the error page to
            // show.
            Integer.parseInt("not a number");
        } catch (NumberFormatException e) {
            handleException(req, res, new FatalEvent("tuf", 0, "ErrorHandlerTestServlet", "doGet",
                "Error Handler test error: " + e.getMessage(), e));
        }
    }

    protected String getDefaultJspName() {

        // Null: this servlet has no page of its own, only the error page.
        return null;
    }
}
