/*
 * Supplies the XML mappers for security rule files. It takes the default mapper collection and
 * adds mappers for CGDS and CWS attribute operands, CWS group and local group operands, and the
 * authorized action. Each mapper pairs an XPath pattern with the class to instantiate and a target
 * method, setPredicate or addPredicate, chosen by the enclosing element.
 * AbstractXMLSecurityRuleProvider hands this provider to the rule factory.
 */
package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.xml.DefaultMapperProvider;
import cat.cis.tuf.common.rule.xml.RuleMapperProvider;

import java.util.Collection;

public class SecurityMapperProvider  implements RuleMapperProvider {
	private RuleMapperProvider provider = new DefaultMapperProvider();
	
	public Collection getMappers() {
		// The security mappers are appended after the defaults in the same collection that is
		// returned.
		Collection mappers = getProvider().getMappers();		
		addRuleMappers(mappers);
		addCGDSOperatorMappers(mappers);
		addCWSOperatorMappers(mappers);
		addActionMappers(mappers);
		return mappers;
	}
	
	private void addRuleMappers(Collection mappers){
		// Directly under a rule element the operand is the single predicate, so setPredicate is
		// used. Attribute operands use AttributeSecurityOperandMapper so that their name attribute
		// is recorded.
		mappers.add(new AttributeSecurityOperandMapper("*/rule/cgds-attribute", "cat.cis.tuf.server.security.rule.CGDSSecurityOperand", "setPredicate"));
		mappers.add(new AttributeSecurityOperandMapper("*/rule/cws-attribute", "cat.cis.tuf.server.security.rule.CWSSecurityOperand", "setPredicate"));
		mappers.add(new SecurityOperandMapper("*/rule/cws-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperand", "setPredicate"));
		mappers.add(new SecurityOperandMapper("*/rule/cws-local-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperandLocal", "setPredicate"));
	}
	
	private void addCWSOperatorMappers(Collection mappers){
		// Inside and or or, an element can hold several operands, so each one is added with
		// addPredicate; not takes one operand, so it uses setPredicate.
		mappers.add(new AttributeSecurityOperandMapper("*/and/cws-attribute", "cat.cis.tuf.server.security.rule.CWSSecurityOperand", "addPredicate"));		
		mappers.add(new AttributeSecurityOperandMapper("*/or/cws-attribute", "cat.cis.tuf.server.security.rule.CWSSecurityOperand", "addPredicate"));
		mappers.add(new AttributeSecurityOperandMapper("*/not/cws-attribute", "cat.cis.tuf.server.security.rule.CWSSecurityOperand", "setPredicate"));

		mappers.add(new SecurityOperandMapper("*/and/cws-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperand", "addPredicate"));
		mappers.add(new SecurityOperandMapper("*/or/cws-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperand", "addPredicate"));
		mappers.add(new SecurityOperandMapper("*/not/cws-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperand", "setPredicate"));

		mappers.add(new SecurityOperandMapper("*/and/cws-local-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperandLocal", "addPredicate"));
		mappers.add(new SecurityOperandMapper("*/or/cws-local-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperandLocal", "addPredicate"));
		mappers.add(new SecurityOperandMapper("*/not/cws-local-group", "cat.cis.tuf.server.security.rule.CWSGroupMembershipSecurityOperandLocal", "setPredicate"));
				
	}
	
	private void addCGDSOperatorMappers(Collection mappers){
		mappers.add(new AttributeSecurityOperandMapper("*/and/cgds-attribute", "cat.cis.tuf.server.security.rule.CGDSSecurityOperand", "addPredicate"));		
		mappers.add(new AttributeSecurityOperandMapper("*/or/cgds-attribute", "cat.cis.tuf.server.security.rule.CGDSSecurityOperand", "addPredicate"));
		mappers.add(new AttributeSecurityOperandMapper("*/not/cgds-attribute", "cat.cis.tuf.server.security.rule.CGDSSecurityOperand", "setPredicate"));
	}
	
	private void addActionMappers(Collection mappers){
		// Maps each authorized element at any depth to an AuthorizedAction whose result comes from
		// its value attribute.
		mappers.add(new AuthorizedActionMapper("*/authorized","cat.cis.tuf.server.security.rule.AuthorizedAction","addAction"));
	}
	
	private RuleMapperProvider getProvider(){
		return provider;
	}
}
