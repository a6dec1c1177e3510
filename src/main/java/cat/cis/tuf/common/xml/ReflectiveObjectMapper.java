package cat.cis.tuf.common.xml;

import java.lang.reflect.Method;

/**
 * Builds an element's object with the public no-argument constructor of the named class and hands
 * it to the public one-argument method of the given name, declared or inherited, of the object
 * around it.
 */
public class ReflectiveObjectMapper extends AbstractMapper {

    /**
     * Null only for a subclass that overrides createObject; otherwise Class.forName fails and the
     * failure is wrapped in an XMLException.
     */
    private String className;
    private String targetMethod;
    private Validator validator;

    /**
     * For the outermost element, which is handed to no other object.
     */
    public ReflectiveObjectMapper(String elementPath, String className) {

        this(elementPath, className, null, null);
    }

    public ReflectiveObjectMapper(String elementPath, String className, String targetMethod) {

        this(elementPath, className, targetMethod, null);
    }

    public ReflectiveObjectMapper(String elementPath, String className, Validator validator) {

        this(elementPath, className, null, validator);
    }

    public ReflectiveObjectMapper(String elementPath, String className, String targetMethod, Validator validator) {

        super(elementPath);
        this.className = className;
        this.targetMethod = targetMethod;
        this.validator = validator;
    }

    protected String getClassName() {

        return className;
    }

    public Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException {

        // The validator runs before the object is built, so its XMLException stops the build.
        if (validator != null) {
            validator.validate(proxy, values);
        }
        try {
            // Needs a public no-argument constructor. A missing class or constructor is wrapped in
            // an XMLException.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new XMLException(e);
        }
    }

    public void setElementValue(Object target, Object value, int runId) throws XMLException {

        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            // Matches by name and one parameter. A null value fits the first such method, in the
            // unspecified order getMethods gives. isInstance is false for primitive types, so a
            // method taking an int never matches.
            if (methods[i].getName().equals(targetMethod) && types.length == 1 && (value == null || types[0].isInstance(value))) {
                try {
                    methods[i].invoke(target, new Object[] { value });
                    return;
                } catch (Exception e) {
                    throw new XMLException(e);
                }
            }
        }
        // This is also reached when targetMethod is null, as it is for the outermost element.
        throw new XMLException(target.getClass().getName() + " has no method " + targetMethod + " taking " + value);
    }
}
