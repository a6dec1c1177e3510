/*
 * Contract for a check that evaluates a SecurityTestContext to a Boolean.
 */
package cat.cis.tuf.server.security;

public interface TestValidator {
    
    public Boolean validate(SecurityTestContext context) throws SecurityException;
    
}
