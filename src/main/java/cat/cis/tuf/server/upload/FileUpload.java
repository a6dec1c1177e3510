package cat.cis.tuf.server.upload;

import cat.cis.tuf.common.upload.UploadException;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class handles the uploading of files from a browser.  When invoked,
 * the request is parsed to get the files that have been uploaded.  Once
 * it has these files, the class calls an assigned UploadHandler to do what
 * ever work is necessary.
 *
 */
public class FileUpload {

    /**
     * When null, doUpload builds the handler from the request's "handler" parameter and keeps it,
     * so later uploads through this object reuse it.
     */
    private UploadHandler handler = null;

    /**
     * Passed to the parser as its limit. The default 1024 * 1024 * 5 is 5,242,880 bytes.
     */
    private final int maxSize;

    /**
     * The default maximum for an uploaded file is 5MB
     */
    private static final int DEFAULT_MAX_SIZE = 1024 * 1024 * 5;

    /**
     * Creates a new FileUpload object which will allow uploads up
     * to DEFAULT_MAX_SIZE.
     */
    public FileUpload() {
        this(DEFAULT_MAX_SIZE);
    }

    /**
     * Creates a new FileUpload object.
     *
     * @param maxSize   the max size of the file to upload in bytes
     */
    public FileUpload(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Sets the handler to use for this file upload.
     *
     * @param handler   the handler to use
     */
    public void setHandler(UploadHandler handler) {
        this.handler = handler;
    }

    /**
     * Method doUpload
     *
     * @param request   the request
     * @param response  the <code>HttpServletResponse</code> to stream response
     * @throws UploadException when an uncaught exception is encountered
     */
    public void doUpload(HttpServletRequest request, HttpServletResponse response)
            throws UploadException {
        try {
            // Create an instance of the MultiPartHttpRequest to get
            // parameters and uploaded files (from multipart request)
            MultiPartHttpRequest multipart = new MultiPartHttpRequest(request, maxSize);

            // If handler is null, assume its passed in the request
            if (handler == null) {
                // The class is loaded without being initialized. Its type is checked before
                // newInstance, so a non-UploadHandler class is never instantiated. A missing
                // parameter fails here and is wrapped below.
                Class handlerClass = Class
                    .forName(multipart.getParameter("handler"), false, getClass().getClassLoader());
                if (!UploadHandler.class.isAssignableFrom(handlerClass)) {
                    throw new ClassCastException(handlerClass.getName() + " is not an UploadHandler");
                }
                this.handler = (UploadHandler) handlerClass.newInstance();
            }

            // Get the files uploaded in form field
            for (Enumeration files = multipart.getFiles(); files.hasMoreElements();) {
                // Get the UploadedFile object
                UploadedFile uploadedFile = (UploadedFile) files.nextElement();
                // Send it to the handler to process
                handler.handleFile(uploadedFile, multipart, response);
            }

        } catch (UploadException ue) {
            // pass along since its already in proper format
            throw ue;
        } catch (Exception t) {
            // Every other failure, including the parser's size-limit IllegalArgumentException, is
            // wrapped in UploadException.
            throw new UploadException(t);
        }
    }
}
