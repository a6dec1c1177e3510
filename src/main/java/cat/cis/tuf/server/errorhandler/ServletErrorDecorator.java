package cat.cis.tuf.server.errorhandler;

import java.util.Enumeration;

import javax.servlet.ServletException;

/**
 * Presents a servlet error on the error page: its code, the contact to call and each error of the
 * exception chain, root first.
 */
public abstract class ServletErrorDecorator {

    private ServletException errorReport = null;
    /**
     * Null until setContactInfo is called.
     */
    private String contactInfo = null;

    public ServletErrorDecorator(ServletException errorReport) {

        this.errorReport = errorReport;
    }

    public abstract int getErrorCode();

    public abstract ErrorReportNLSProvider getErrorReportNLSProvider();

    public String getMessage() {

        // The servlet exception's own message, not its root cause's.
        return errorReport.getMessage();
    }

    public String getContactInfo() {

        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {

        this.contactInfo = contactInfo;
    }

    /**
     * @return the {@link AbstractErrorReportElement}s of the error
     */
    public Enumeration getErrors() {

        // A new formatter on each call, so each enumeration starts from the first error.
        return new ErrorFormatter(errorReport).elements();
    }
}
