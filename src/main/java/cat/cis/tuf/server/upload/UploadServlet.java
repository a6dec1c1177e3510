package cat.cis.tuf.server.upload;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This servlet is used to support the uploading of files.  Many uploaded
 * files from a browser can be handled with this servlet.  The servlet relies
 * on the "handler=<classname>" parameter being in the request.  The class
 * that is referenced must implement the UploadHandler interface.  This interface
 * gives the servlet a method to call when it wants process a file.  When the
 * UploadServlet is called via POST, it instantiates FileUpload which handles
 * the uploading of the files.
 *
 */
public class UploadServlet extends HttpServlet {

    /**
     * Only POST is handled. Each request gets a new FileUpload, so the handler named in that
     * request's "handler" parameter is created for it and not shared.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		try {
			FileUpload upload = new FileUpload();
			upload.doUpload(request, response);
		} catch (Exception t) {
            // Every failure, including an unknown handler or the size limit, is logged as fatal.
            // It is then handed to TUFServerUtil together with the request and response.
            FatalEvent event =
                new FatalEvent(
                    "tuf",
                    0,
                    "UploadServlet",
                    "doPost",
                    "Unhandled exception: ",
                    t);
            TUFServerUtil.getInstance().handleException(
                getServletContext(),
                request,
                response,
                event);
		}
	}
}
