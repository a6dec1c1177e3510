package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.util.DefaultPlatformUtilityImpl;

import java.io.Reader;

/**
 * Rule provider that returns the collection of security rules 
 */
public class RoleFileSecurityRuleProvider extends AbstractXMLSecurityRuleProvider {
	/**
	 * Loaded through the platform utility, not directly from the file system.
	 */
	private static final String ROLES_FILE = "security-roles.xml";
	/**
	 * @return Reader the resource reader for role resources.
	 * @see AbstractXMLSecurityRuleProvider#getReader()
	 */
	protected Reader getReader() {
		try{
			// Any failure, including Throwable, is logged and turned into null, which the base
			// class treats as having no rules.
			return DefaultPlatformUtilityImpl.getInstance().getReader(ROLES_FILE);
		}catch(Throwable t){
			new FatalEvent("tuf", 0, getClass().getName(), "getReader", "Exception creating reader for file: " + ROLES_FILE, t);
			return null;
		}
	}
	/**
	 * Override to check for the presence of the roles file. 
	 */
	protected boolean isReaderReady() {
		// Opens the file only to test that it exists, then closes it at once; getRules opens it
		// again later.
		Reader reader = getReader();
		if(reader == null){
			new InformationalEvent("tuf",0,getClass().getName(),"initialize","Security role file: " + ROLES_FILE + " not found.");			
			return false;
		}
		try{
			reader.close();
		}catch(Throwable t){
			// A failed close counts as not ready, even though the file was found.
			new FatalEvent("tuf",0,getClass().getName(),"isRoleFilePresent","Exception closing reader.",t);
			return false;
		}
		return true;
	}
}
