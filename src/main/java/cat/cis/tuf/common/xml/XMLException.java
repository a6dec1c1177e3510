/*
 * Thrown by the XML reader, writer and mappers, with a message or a cause.
 */
package cat.cis.tuf.common.xml;

import cat.cis.tuf.common.util.TUFException;

public class XMLException extends TUFException {

    public XMLException(String message) {

        super(message);
    }

    public XMLException(Throwable target) {

        super(target);
    }
}
