package cat.cis.tuf.common.verifier;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Vector;

/**
 * Checks that the framework's components are of one version: each must have the version of the
 * common tier.
 */
public class Verifier {

    private static final Verifier CURRENT = new Verifier();

    /**
     * The version classes of the components, each with a static getVersion().
     */
    private static final String[] COMPONENTS = new String[] {
        "cat.cis.tuf.server.web.version.Version"
    };

    public static Verifier getCurrent() {

        return CURRENT;
    }

    /**
     * Throws if a component's version class is missing or its getVersion cannot be called; the
     * results gathered so far are not returned.
     */
    public Collection validateTUFVersion() throws Exception {

        Vector results = new Vector();
        String expected = cat.cis.tuf.common.version.Version.getVersion();
        for (int i = 0; i < COMPONENTS.length; i++) {
            Method m = Class.forName(COMPONENTS[i]).getMethod("getVersion", new Class[0]);
            // getVersion is static, so it is invoked on null.
            results.add(new VerificationResult(COMPONENTS[i] + " version", expected, m.invoke(null, new Object[0])));
        }
        return results;
    }
}
