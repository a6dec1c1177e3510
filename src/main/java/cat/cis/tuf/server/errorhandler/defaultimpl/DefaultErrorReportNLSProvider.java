/*
 * Singleton error-report text provider that performs no lookup, so reports keep the caller's
 * default wording.
 */
package cat.cis.tuf.server.errorhandler.defaultimpl;

import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;

/**
 * Default service for the Default Error Report NLS Provider...
 */
public class DefaultErrorReportNLSProvider implements ErrorReportNLSProvider {
	
	private static final DefaultErrorReportNLSProvider INSTANCE = new DefaultErrorReportNLSProvider();
	
	private DefaultErrorReportNLSProvider() {		
	}
	
	public static ErrorReportNLSProvider getInstance(){
		return INSTANCE;
	}
	
	public String getString(String key, String defaultValue) {		
		// The key is ignored, and a null default comes back as null.
		return defaultValue;
	}
}
