package cat.cis.tuf.common.security.cws;

/**
 * The CWS security token of a request: the value of its SSOCookie, null if it has none.
 */
public class CWSSecurityToken {

    private String value = null;

    /**
     * The value is kept as given; null stands for a request with no cookie.
     */
    public CWSSecurityToken(String value) {

        this.value = value;
    }
}
