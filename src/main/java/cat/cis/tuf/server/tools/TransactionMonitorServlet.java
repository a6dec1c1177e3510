package cat.cis.tuf.server.tools;

import cat.cis.tuf.server.transaction.TransactionMonitor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * TransactionMonitorServlet This servlet provides the backend for the
 * Transaction Monitor.
 *
 */
public class TransactionMonitorServlet extends HttpServlet {

    /**
     * Default constructor
     */
    public TransactionMonitorServlet() {
        super();
    }
    
    /**
     * doGet method
     *
     * @param req
     * @param res
     * @throws ServletException
     * @throws IOException
     */
    public void doGet( HttpServletRequest req, HttpServletResponse res )
            throws ServletException, IOException {
        // Set before forwarding so the forwarded page can read the iterator from the request under
        // "transactions".
        req.setAttribute( "transactions", TransactionMonitor.getInstance().getTxnsIterator() );
        // The path is relative to the context root, and the forward needs a response that is not
        // yet committed.
        getServletContext().getRequestDispatcher("/tuf/tools/transaction/monitor.jsp").forward(req, res);
    }
}
