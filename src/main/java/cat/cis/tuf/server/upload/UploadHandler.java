package cat.cis.tuf.server.upload;

import cat.cis.tuf.common.upload.UploadException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This interface is used to work with the FileUpload class
 * to process files that are uploaded from a browser. It is used
 * to define the work for each UploadedFile object that is
 * passed to handleFile.
 *
 * To use in the context of FileUpload, instantiate the upload
 * file class and set the handler via the setHandler method. The
 * handler will then receive the UploadedFile for processing
 * via the handleFile method.
 */
public interface UploadHandler {

    /**
     * Called once per uploaded file, in form order. The request is the MultiPartHttpRequest, so
     * form fields can be read with getParameter.
     */
    public void handleFile(UploadedFile file, HttpServletRequest request,
        HttpServletResponse response) throws UploadException;

}
