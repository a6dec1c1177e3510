package cat.cis.tuf.common.xml;

/**
 * Checks an element before a {@link ReflectiveObjectMapper} builds its object.
 */
public interface Validator {

    /**
     * @throws XMLException if the element's attributes or text are not valid
     */
    public void validate(ObjectProxy proxy, ValueWrapper values) throws XMLException;
}
