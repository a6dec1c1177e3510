package cat.cis.tuf.common.rule.xml;

import cat.cis.tuf.common.rule.AndOperand;
import cat.cis.tuf.common.rule.NotOperand;
import cat.cis.tuf.common.rule.OrOperand;
import cat.cis.tuf.common.rule.Rule;
import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ReflectiveObjectMapper;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The mappers of a rule file's frame; the operands and actions of a domain are added to them:
 * <pre>
 * &lt;rules&gt;
 *   &lt;rule name="..." domain="..."&gt;
 *     one operand: and, or, not or one of the domain's
 *     the domain's actions
 *   &lt;/rule&gt;
 * &lt;/rules&gt;
 * </pre>
 * An and or an or holds any number of operands, a not one.
 */
public class DefaultMapperProvider implements RuleMapperProvider {

    private static final String[] OPERATORS = { "and", "or", "not" };
    /**
     * Same order as OPERATORS: index o pairs an element name with its operand class.
     */
    private static final String[] OPERANDS = { AndOperand.class.getName(), OrOperand.class.getName(), NotOperand.class.getName() };

    /**
     * @return a new collection, which may be added to
     */
    public Collection getMappers() {

        Collection mappers = new ArrayList();
        // The root element becomes a Vector, so parse gives the Collection of rules.
        mappers.add(new ReflectiveObjectMapper("/rules", "java.util.Vector"));
        mappers.add(new RuleMapper());
        // A rule and a not take one operand, an and and an or several.
        String[] parents = { "rule", "not", "and", "or" };
        for (int p = 0; p < parents.length; p++) {
            for (int o = 0; o < OPERATORS.length; o++) {
                mappers.add(new ReflectiveObjectMapper("*/" + parents[p] + "/" + OPERATORS[o], OPERANDS[o], p < 2 ? "setPredicate" : "addPredicate"));
            }
        }
        return mappers;
    }

    /**
     * Builds a rule with its name and domain attributes.
     */
    private static class RuleMapper extends ReflectiveObjectMapper {

        RuleMapper() {

            // Each rule is given to the root Vector through its add method.
            super("/rules/rule", Rule.class.getName(), "add");
        }

        public Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException {

            Rule rule = (Rule) super.createObject(proxy, values);
            rule.setName(proxy.getAttributeWrapper().getValue("name"));
            rule.setDomain(proxy.getAttributeWrapper().getValue("domain"));
            return rule;
        }
    }
}
