package cat.cis.tuf.common.xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The attributes of an element, by name or by position in the element; a missing one is null.
 */
public class AttributeWrapper {

    private Attributes attributes;

    AttributeWrapper(Attributes attributes) {

        // The attributes are copied because a SAX parser may reuse its Attributes object after
        // startElement returns.
        this.attributes = new AttributesImpl(attributes);
    }

    public String getValue(String name) {

        return attributes.getValue(name);
    }

    public String getValue(int index) {

        return attributes.getValue(index);
    }
}
