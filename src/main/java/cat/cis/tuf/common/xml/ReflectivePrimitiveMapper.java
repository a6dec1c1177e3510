package cat.cis.tuf.common.xml;

/**
 * Builds a value, such as a String or an Integer, from an element's text with the named class's
 * constructor that takes a String; an element without text gives null.
 */
public class ReflectivePrimitiveMapper extends ReflectiveObjectMapper {

    public ReflectivePrimitiveMapper(String elementPath, String className, String targetMethod) {

        super(elementPath, className, targetMethod);
    }

    public Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException {

        String text = values.getFirstValue();
        // An element with only white space also gives null, which then fits any one-argument
        // targetMethod.
        if (text == null) {
            return null;
        }
        try {
            // For example, "java.lang.Integer" with text "42" gives Integer 42. Text "x" fails
            // inside the constructor, and that failure is wrapped.
            return Class.forName(getClassName()).getConstructor(new Class[] { String.class }).newInstance(new Object[] { text });
        } catch (Exception e) {
            throw new XMLException(e);
        }
    }
}
