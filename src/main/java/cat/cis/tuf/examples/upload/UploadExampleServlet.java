package cat.cis.tuf.examples.upload;

import cat.cis.tuf.common.upload.UploadException;
import cat.cis.tuf.server.upload.UploadHandler;
import cat.cis.tuf.server.upload.UploadedFile;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The upload's installation verification: a form that sends two files to UploadServlet, naming
 * this class as their handler; the handler lists each uploaded file with its size.
 */
public class UploadExampleServlet extends HttpServlet implements UploadHandler {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<html><head><title>Upload Installation Verification</title></head><body>");
        out.println("<h2>Upload</h2>");
        // Multipart encoding is needed to send file contents. The action addresses the upload
        // servlet by class name under this context.
        out.println("<form method=\"post\" enctype=\"multipart/form-data\" action=\""
            + req.getContextPath() + "/servlet/cat.cis.tuf.server.upload.UploadServlet\">");
        // The hidden "handler" field names this class as the receiver of the files.
        out.println("<input type=\"hidden\" name=\"handler\" value=\"" + getClass().getName() + "\">");
        out.println("<p>File 1: <input type=\"file\" name=\"file1\"></p>");
        out.println("<p>File 2: <input type=\"file\" name=\"file2\"></p>");
        out.println("<p><input type=\"submit\" value=\"Upload\"></p>");
        out.println("</form></body></html>");
    }

    /**
     * Writes one line per uploaded file: its form field, name, size and content type.
     */
    public void handleFile(UploadedFile file, HttpServletRequest request, HttpServletResponse response)
            throws UploadException {

        // Called once per file, so each call writes one more line to the same response.
        try {
            response.setContentType("text/plain");
            // The size is the byte length of the file's data, which is held whole in memory.
            response.getWriter().println(file.getFormField() + ": " + file.getName() + ", "
                + file.getData().length + " bytes, " + file.getContentType());
        } catch (IOException e) {
            // IOException is wrapped to fit handleFile's throws clause.
            throw new UploadException(e);
        }
    }
}
