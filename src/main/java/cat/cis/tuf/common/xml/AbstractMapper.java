package cat.cis.tuf.common.xml;

/**
 * Builds the object of one element and hands it to the object of the mapped element around it.
 */
public abstract class AbstractMapper {

    private String elementPath;

    /**
     * @param elementPath the element's path from the root, such as "/root/child", or, with a
     * leading "*", the end of it, such as "&#42;/parent/child" for a child of any parent element
     */
    public AbstractMapper(String elementPath) {

        this.elementPath = elementPath;
    }

    boolean matches(String path) {

        return elementPath.startsWith("*") ? path.endsWith(elementPath.substring(1)) : elementPath.equals(path);
    }

    /**
     * @return the object of the element, built from its attributes and its text
     */
    public abstract Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException;

    /**
     * Hands the object of an element to the object of the mapped element around it.
     */
    public abstract void setElementValue(Object target, Object value, int runId) throws XMLException;
}
