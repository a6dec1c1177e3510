package cat.cis.tuf.common.upload;

import cat.cis.tuf.common.util.TUFException;

/**
 * Thrown when an upload cannot be read or handled; it wraps the exception that caused it.
 */
public class UploadException extends TUFException {

    /**
     * Takes only the cause, so the message is the cause's text.
     */
    public UploadException(Exception target) {

        super(target);
    }
}
