package cat.cis.tuf.server.errorhandler.defaultimpl;

import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.ServletErrorDecorator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Decorator class for {@link javax.servlet.ServletException}
 * that formats the error information that occurs during the processing of
 * the enhanced servlet into a presentable error page to
 * return back the client.  This class is used as a default by the framework,
 * but may be substituted with an alternate implementation as available.
 */
public class DefaultServletErrorDecorator extends ServletErrorDecorator {
	private ServletException errorReport = null;
	private String title = null;
	private String heading = null;
	private String contactInfo = null;
	
	public DefaultServletErrorDecorator(ServletException err) {
		super(err);
	}
	
	/**
	 * Every wrapped ServletException is reported as HTTP 500, whatever its cause.
	 */
	public int getErrorCode() {		
		return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
	}
	
	/**
	 * Messages come from the shared default provider, so report text is always the default wording
	 * each caller passes in.
	 */
	public ErrorReportNLSProvider getErrorReportNLSProvider() {		
		return DefaultErrorReportNLSProvider.getInstance();
	}
}
