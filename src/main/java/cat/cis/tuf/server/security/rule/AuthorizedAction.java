package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.Action;
import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.RuleContext;

/**
 * Action that records a fixed authorization result on a rule match; it defaults to FALSE, so an
 * action with no value set denies.
 */
public class AuthorizedAction implements Action {
	private Boolean actionValue = Boolean.FALSE;
	
	public AuthorizedAction(){}
	
	public AuthorizedAction(Boolean newActionValue){
		setActionValue(newActionValue);
	}
	
	/**
	 * Returns true or false to indicate whether or not the user is 
	 * authorized to access the target function.
	 * 
	 * @return Boolean.
	 */
	private Boolean getActionValue(){
		return actionValue;
	}
	/**
	 * @see cat.cis.tuf.common.rule.Action#perform(RuleContext, CompositeRuleResult)
	 */
	public void perform(RuleContext context,CompositeRuleResult result) throws Exception {		
		// setActionValue accepts null, so the stored result can be null rather than true or false.
		result.setResult(getActionValue());
	}
	/**
	 * Sets the underlying value of the action which determines whether or
	 * not the user is authorized based on a match.
	 * 
	 * @param newValue Value of the Action taken for this Rule.
	 */
	public void setActionValue(Boolean newValue){
		actionValue = newValue;
	}
}
