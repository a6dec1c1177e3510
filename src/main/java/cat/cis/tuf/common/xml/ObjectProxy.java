package cat.cis.tuf.common.xml;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Stands for the object of an element while the element is read: it holds the element's
 * attributes, text and the objects of the mapped elements inside it until the element ends.
 */
public class ObjectProxy {

    private String path;
    private AbstractMapper mapper;
    private AttributeWrapper attributes;
    private ValueWrapper values = new ValueWrapper();
    private Vector children = new Vector();
    /**
     * Stays null until createObject runs.
     */
    private Object object = null;

    ObjectProxy(String path, AbstractMapper mapper, Attributes attributes) {

        this.path = path;
        this.mapper = mapper;
        // The attributes are wrapped at once, since the parser may reuse its Attributes object.
        this.attributes = new AttributeWrapper(attributes);
    }

    public AttributeWrapper getAttributeWrapper() {

        return attributes;
    }

    String getPath() {

        return path;
    }

    AbstractMapper getMapper() {

        return mapper;
    }

    ValueWrapper getValueWrapper() {

        return values;
    }

    Object getObject() {

        return object;
    }

    void addChild(ObjectProxy child) {

        children.addElement(child);
    }

    /**
     * Creates the object, then hands it the objects of the elements inside it.
     */
    void createObject(int runId) throws XMLException {

        // Each child's createObject must have run first, or the object handed over below is still
        // null.
        object = mapper.createObject(this, values);
        // Children are handed over in the order they were added.
        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            ObjectProxy child = (ObjectProxy) e.nextElement();
            child.getMapper().setElementValue(object, child.getObject(), runId);
        }
    }
}
