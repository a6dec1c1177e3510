package cat.cis.tuf.common.rule.xml;

import cat.cis.tuf.common.rule.RuleException;
import cat.cis.tuf.common.xml.XMLException;
import cat.cis.tuf.common.xml.XMLReader;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;

import org.xml.sax.InputSource;

/**
 * Reads rules from a rule file.
 */
public class RuleFactory {

    private static final RuleFactory CURRENT = new RuleFactory();

    public static RuleFactory getCurrent() {

        return CURRENT;
    }

    /**
     * Reads the rules of the file through the provider's mappers, and closes the reader.
     *
     * @return the {@link cat.cis.tuf.common.rule.Rule}s of the file
     * @throws RuleException if the file cannot be read, is not well formed or a mapper fails
     */
    public Collection getRules(Reader reader, RuleMapperProvider provider) throws RuleException {

        XMLReader xml = new XMLReader(new InputSource(reader), 0);
        xml.setMappers(provider.getMappers());
        try {
            // The root Vector from the mappers; the cast fails if a provider maps the root to
            // something else.
            return (Collection) xml.parse();
        } catch (XMLException e) {
            // Only XMLException is wrapped; runtime exceptions from mappers pass through
            // unchanged.
            throw new RuleException(e);
        } finally {
            // Closed even when parsing fails; a failure to close is ignored, since reading is
            // already over.
            try {
                reader.close();
            } catch (IOException e) {
                // already read
            }
        }
    }
}
