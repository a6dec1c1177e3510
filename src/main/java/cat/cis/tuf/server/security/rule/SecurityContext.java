/*
 * Keeps the security state for one rule evaluation in a DefaultRuleContext: a login id and CGDS
 * and CWS person objects stored under fixed keys. Each person getter builds its person from the
 * stored login id on first use and caches it. Both person setters go through setLoginId, which
 * rejects an id that differs, ignoring case, from a person already stored.
 */
package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.CGDSPerson;
import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.rule.DefaultRuleContext;
import cat.cis.tuf.common.rule.RuleContext;
import cat.cis.tuf.common.rule.RuleTracer;

public class SecurityContext implements SecurityRoleContext {
	private static final String CGDS_PERSON_KEY = "cgds-person";
	private static final String CWS_PERSON_KEY = "cws-person";
	private  static final String LOGIN_ID = "loginId";
	/**
	 * get and put reach this same context, so writing one of the three keys through put skips the
	 * consistency check in setLoginId.
	 */
	private RuleContext context = new DefaultRuleContext();
	
	public Object get(Object key) {
		return getContext().get(key);
	}
	
	public CGDSPerson getCGDSPerson() throws cat.cis.tuf.server.security.SecurityException{
		CGDSPerson person = (CGDSPerson)get(CGDS_PERSON_KEY);
		if(person == null){
			try{
				// The new person goes through setCGDSPerson, so its logon id is checked against
				// any cached CWS person; any exception here, including that mismatch, is rethrown
				// wrapped in a SecurityException.
				setCGDSPerson(new CGDSPerson(getLoginId()));
			}catch(Exception e){
				new FatalEvent("tuf", 0, getClass().getName(), "getCGDSPerson", "Exception creating CGDS person.", e);
				throw new cat.cis.tuf.server.security.SecurityException(e);
			}
		}
		// The value is read back from the context instead of the local variable, so the newly
		// created person is returned after the first call.
		return (CGDSPerson)get(CGDS_PERSON_KEY);
	}
	
	private RuleContext getContext(){
		return context;
	}
	
	public CWSPerson getCWSPerson() throws cat.cis.tuf.server.security.SecurityException {
		CWSPerson person = (CWSPerson)get(CWS_PERSON_KEY);
		if(person == null){
			try{
				setCWSPerson(new CWSPerson(getLoginId()));
			}catch(Exception e){
				new FatalEvent("tuf", 0, getClass().getName(), "getCWSPerson", "Exception creating cws person.", e);
				throw new cat.cis.tuf.server.security.SecurityException(e);
			}
		}
		return (CWSPerson)get(CWS_PERSON_KEY);
	}	
	
	public RuleTracer getTracer() {
		return getContext().getTracer();
	}
	
	public void put(Object key, Object value) {
		getContext().put(key,value);
	}
	
	public void setCGDSPerson(CGDSPerson newCGDSPerson) throws cat.cis.tuf.server.security.SecurityException {
		setLoginId(newCGDSPerson.getLogonId());
		put(CGDS_PERSON_KEY,newCGDSPerson);
	}
	
	public void setCWSPerson(CWSPerson newCWSPerson) throws cat.cis.tuf.server.security.SecurityException {
		setLoginId(newCWSPerson.getLogonId());
		put(CWS_PERSON_KEY,newCWSPerson);
	}
	
	public void setTracer(RuleTracer newTracer) {
		getContext().setTracer(newTracer);
	}
	
	public String toString() {
		return getContext().toString();
	}

	public void setLoginId(String loginId) throws cat.cis.tuf.server.security.SecurityException {
		CWSPerson cwsPerson = (CWSPerson)get(CWS_PERSON_KEY);
		CGDSPerson cgdsPerson = (CGDSPerson)get(CGDS_PERSON_KEY);
		if(cwsPerson != null){
			// Example: with a cached CWS person whose logon id is ABC1, setLoginId("abc1") passes,
			// but setLoginId("xyz9") throws and leaves the stored id unchanged.
			if(!cwsPerson.getLogonId().equalsIgnoreCase(loginId)){
				throw new cat.cis.tuf.server.security.SecurityException("New person login id: " + cwsPerson.getLogonId()
						+ "doesn't match current login id: " + loginId);
			}
		}
		if(cgdsPerson != null){
			if(!cgdsPerson.getLogonId().equalsIgnoreCase(loginId)){
				throw new cat.cis.tuf.server.security.SecurityException("New person login id: " + cgdsPerson.getLogonId()
						+ "doesn't match current login id: " + loginId);
			}			
		} 
		getContext().put(LOGIN_ID,loginId);
	}
	public String getLoginId() {
		return (String)getContext().get(LOGIN_ID);
	}
}
