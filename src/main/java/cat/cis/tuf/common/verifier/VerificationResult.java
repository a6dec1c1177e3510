/*
 * Holds one check's description and its expected and actual values; the check passes when the two
 * are equal by equals, or both are null.
 */
package cat.cis.tuf.common.verifier;

/**
 * The outcome of one check: what was expected and what was found.
 */
public class VerificationResult {

    private String description = null;
    private Object expected = null;
    private Object actual = null;

    public VerificationResult(String description, Object expected, Object actual) {

        this.description = description;
        this.expected = expected;
        this.actual = actual;
    }

    public boolean isVerified() {

        // For example, expected "1.0" with actual null fails, while null with null passes; the
        // expected value's equals decides.
        return expected == null ? actual == null : expected.equals(actual);
    }

    public String getVerificationDescription() {

        return description;
    }

    public Object getExpected() {

        return expected;
    }

    public Object getActual() {

        return actual;
    }
}
