/*
 * A TUFException subclass built from a message alone.
 */
package cat.cis.tuf.common.logging;

import cat.cis.tuf.common.util.TUFException;

public class LoggingException extends TUFException {

    public LoggingException(String message) {

        super(message);
    }
}
