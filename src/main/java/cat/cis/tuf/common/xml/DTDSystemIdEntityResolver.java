package cat.cis.tuf.common.xml;

import cat.cis.tuf.common.util.TUFUtils;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads a document's DTD from the class path, by the file name at the end of its system id, so
 * that no network or fixed path is needed; a DTD the class path does not hold is left to the
 * parser.
 */
public class DTDSystemIdEntityResolver implements EntityResolver {

    public InputSource resolveEntity(String publicId, String systemId) {

        if (systemId == null) {
            // Returning null lets the parser resolve the entity itself.
            return null;
        }
        InputStream in = TUFUtils.getInstance().getResourceAsStream(systemId.substring(systemId.lastIndexOf('/') + 1));
        if (in == null) {
            return null;
        }
        InputSource source = new InputSource(in);
        // The system id is kept so that relative references inside the DTD still resolve against
        // it.
        source.setSystemId(systemId);
        return source;
    }
}
