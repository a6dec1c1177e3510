package cat.cis.tuf.common.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a document into objects through mappers keyed by element path. When a mapped element
 * ends, its mapper creates the object from the element's attributes and text, the objects of the
 * mapped elements inside it are handed to it in document order, and it is kept for the nearest
 * mapped element around it; elements no mapper names are passed through. The object of the
 * outermost mapped element is the result.
 */
public class XMLReader extends DefaultHandler {

    private InputSource source;
    private int runId;
    private Collection mappers = new ArrayList();
    private Stack elements = new Stack();
    private Object root = null;

    public XMLReader(InputSource source, int runId) {

        this.source = source;
        this.runId = runId;
    }

    public void setMappers(Collection mappers) {

        this.mappers = mappers;
    }

    /**
     * @return the object of the outermost mapped element
     * @throws XMLException if the document cannot be read, is not well formed or a mapper fails
     */
    public Object parse() throws XMLException {

        try {
            SAXParserFactory.newInstance().newSAXParser().parse(source, this);
        } catch (SAXException e) {
            // endElement can only throw SAXException, so a mapper's XMLException arrives wrapped
            // and is unwrapped here for the caller.
            throw e.getException() instanceof XMLException ? (XMLException) e.getException() : new XMLException(e);
        } catch (Exception e) {
            throw new XMLException(e);
        }
        // Null when no element of the document is mapped.
        return root;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        // The path is built from qualified names, e.g. "/ems-application/notify", so a prefixed
        // "/x:a" does not match "/a".
        String path = (elements.isEmpty() ? "" : ((ObjectProxy) elements.peek()).getPath()) + "/" + qName;
        // Every element is pushed, mapped or not, so each endElement pop pairs with its start.
        elements.push(new ObjectProxy(path, getMapper(path), attributes));
    }

    /**
     * Text goes to the innermost open element only.
     */
    public void characters(char[] ch, int start, int length) {

        ((ObjectProxy) elements.peek()).getValueWrapper().append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {

        ObjectProxy proxy = (ObjectProxy) elements.pop();
        // An unmapped element's text is dropped. Its mapped children have already gone to the
        // nearest mapped element around it.
        if (proxy.getMapper() == null) {
            return;
        }
        try {
            proxy.createObject(runId);
        } catch (XMLException e) {
            throw new SAXException(e);
        }
        // The search runs from the innermost open element outwards, skipping unmapped ones.
        for (int i = elements.size() - 1; i >= 0; i--) {
            ObjectProxy parent = (ObjectProxy) elements.elementAt(i);
            if (parent.getMapper() != null) {
                parent.addChild(proxy);
                return;
            }
        }
        // If several mapped elements have no mapped element around them, the last one to end wins.
        root = proxy.getObject();
    }

    private AbstractMapper getMapper(String path) {

        for (Iterator i = mappers.iterator(); i.hasNext();) {
            AbstractMapper mapper = (AbstractMapper) i.next();
            // The first matching mapper in collection order is used.
            if (mapper.matches(path)) {
                return mapper;
            }
        }
        return null;
    }
}
