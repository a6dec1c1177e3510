package cat.cis.tuf.common.rule;

/**
 * Base of the rule providers.
 */
public abstract class AbstractRuleProvider implements RuleProvider {
}
