/*
 * Reads a two-rule XML text through RuleFactory with the default mappers plus the test mappers,
 * registers the result, and applies the admin rule with a tracer that records each operand's
 * outcome. IsOperand reads its key from the is element's text. It returns true only when the
 * context holds Boolean.TRUE under that key, or throws an Exception stored there. The tests check
 * the action result and the trace order, that a throw ends evaluation, and that malformed XML
 * gives a RuleException.
 */
package cat.cis.tuf.common.rule.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cat.cis.tuf.common.rule.AbstractOperand;
import cat.cis.tuf.common.rule.AbstractRuleProvider;
import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.DefaultRuleContext;
import cat.cis.tuf.common.rule.Rule;
import cat.cis.tuf.common.rule.RuleContext;
import cat.cis.tuf.common.rule.RuleException;
import cat.cis.tuf.common.rule.RuleRegistry;
import cat.cis.tuf.common.rule.RuleTracer;
import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ReflectiveObjectMapper;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;
import cat.cis.tuf.server.security.rule.AuthorizedActionMapper;
import cat.cis.tuf.server.security.rule.SecurityRuleResult;

import java.io.StringReader;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;

/**
 * A role rule file read through the rule mappers, with the security role action and result, and
 * its rule evaluated against a context. The security operands need the directory, so a test
 * operand stands for them: it gives the context's value for the key in its element.
 */
public class RuleFactoryTest {

    /**
     * admin holds when admin is set, or when staff is set and locked is not; guest lies in another
     * domain, so lookups under test/role do not find it.
     */
    private static final String RULES = "<rules>"
        + "<rule name=\"admin\" domain=\"test/role\"><or><is>admin</is><and><is>staff</is><not><is>locked</is></not></and></or>"
        + "<authorized value=\"true\"/></rule>"
        + "<rule name=\"guest\" domain=\"test/other\"><authorized value=\"true\"/></rule>"
        + "</rules>";

    /**
     * Mappers create operands by this class name, and the trace prints each operand under it.
     */
    private static final String IS = IsOperand.class.getName();

    private final RuleContext context = new DefaultRuleContext();
    private final RuleTracer tracer = new RuleTracer();
    private Rule rule;

    public static class IsOperand extends AbstractOperand {

        public boolean evaluate(RuleContext context, CompositeRuleResult result) throws Exception {
            Object value = context.get(getParameter("key"));
            // An Exception stored under the key is thrown, which lets a test make an operand fail.
            if (value instanceof Exception) {
                throw (Exception) value;
            }
            // Any other value, null included, counts as false.
            return Boolean.TRUE.equals(value);
        }
    }

    private static class IsMapper extends ReflectiveObjectMapper {

        IsMapper(String path, String method) {
            super(path, IS, method);
        }

        public Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException {
            AbstractOperand operand = (AbstractOperand) super.createObject(proxy, values);
            // The element's first value, such as admin in <is>admin</is>, becomes the key
            // parameter.
            operand.addParameter("key", values.getFirstValue());
            return operand;
        }
    }

    private static final RuleMapperProvider PROVIDER = new RuleMapperProvider() {
        public Collection getMappers() {
            Collection mappers = new DefaultMapperProvider().getMappers();
            // or and and take several predicates, so they add them; not holds one and sets it.
            mappers.add(new IsMapper("*/or/is", "addPredicate"));
            mappers.add(new IsMapper("*/and/is", "addPredicate"));
            mappers.add(new IsMapper("*/not/is", "setPredicate"));
            mappers.add(new AuthorizedActionMapper("*/authorized", "cat.cis.tuf.server.security.rule.AuthorizedAction", "addAction"));
            return mappers;
        }
    };

    @Before
    public void readRules() throws Exception {
        RuleRegistry registry = new RuleRegistry();
        registry.registerProvider(new AbstractRuleProvider() {
            public Collection getRules() throws RuleException {
                return RuleFactory.getCurrent().getRules(new StringReader(RULES), PROVIDER);
            }

            public void refresh() {
            }
        });
        rule = registry.getRule("test/role", "admin");
        assertNull(registry.getRule("test/role", "guest"));
        // JUnit makes a new instance for each test, so every test starts with an empty context and
        // a fresh tracer.
        context.setTracer(tracer);
    }

    /**
     * @return the result, then the trace
     */
    private String apply() throws Exception {
        return rule.applyRule(context, new SecurityRuleResult()).getResult() + "\n" + tracer;
    }

    @Test
    public void aRuleThatHoldsGivesItsActionsResult() throws Exception {
        context.put("staff", Boolean.TRUE);
        // The trace is post-order: the is operands first, then not, and, or, and finally the rule.
        // With admin false, staff true and locked false, not gives true, and gives true and or
        // gives true, so the authorized action's true becomes the result.
        assertEquals("true\n" + IS + "{key=admin}: false\n" + IS + "{key=staff}: true\n" + IS + "{key=locked}: false\n"
            + "cat.cis.tuf.common.rule.NotOperand{}: true\ncat.cis.tuf.common.rule.AndOperand{}: true\n"
            + "cat.cis.tuf.common.rule.OrOperand{}: true\nrule admin: true\n", apply());
    }

    @Test
    public void anOperandThatThrowsStopsTheRule() throws Exception {
        IllegalStateException down = new IllegalStateException("directory down");
        // admin is evaluated first, so the throw ends the rule before staff or locked are read.
        // The trace holds only the is and or entries, and the exception that escapes is the same
        // object.
        context.put("admin", down);
        try {
            apply();
            fail();
        } catch (IllegalStateException e) {
            assertEquals(down, e);
        }
        assertEquals(IS + "{key=admin} threw " + down + "\ncat.cis.tuf.common.rule.OrOperand{} threw " + down + "\n",
            tracer.toString());
    }

    @Test
    public void aFileThatIsNotWellFormedGivesARuleException() {
        try {
            // The rule element is never closed, so parsing fails and the RuleException's cause is
            // an XMLException.
            RuleFactory.getCurrent().getRules(new StringReader("<rules><rule name=\"x\"></rules>"), PROVIDER);
            fail();
        } catch (RuleException e) {
            assertEquals(XMLException.class, e.getCause().getClass());
        }
    }
}
