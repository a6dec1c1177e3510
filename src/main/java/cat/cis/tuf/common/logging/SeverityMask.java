package cat.cis.tuf.common.logging;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A set of severities, such as those an application logs to its file or a user views.
 */
public class SeverityMask implements Serializable {

    private Vector severities = new Vector();

    public void add(Severity severity) {

        // Each severity is held once, in the order it was first added.
        if (!severities.contains(severity)) {
            severities.addElement(severity);
        }
    }

    public boolean contains(Severity severity) {

        return severities.contains(severity);
    }

    public Enumeration elements() {

        return severities.elements();
    }
}
