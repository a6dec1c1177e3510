/*
 * Wraps another throwable, such as an XMLException from reading a rule file, as a TUFException.
 */
package cat.cis.tuf.common.rule;

import cat.cis.tuf.common.util.TUFException;

public class RuleException extends TUFException {

    public RuleException(Throwable target) {

        super(target);
    }
}
