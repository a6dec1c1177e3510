/*
 * Supplies JavaBeans introspection metadata for MinInputRecord. It declares five bound, visible
 * properties, IN__LL, IN__ZZ, IN__TRCD, IN__A and IN__B, each tied to its get and set methods by
 * name. Event sets and methods are returned as null, which tells the Introspector to analyse them
 * itself, and the superclass's BeanInfo is chained in through getAdditionalBeanInfo. Most
 * exceptions go to an empty handler, so failures show up as null results rather than errors.
 */
package cat.cis.tuf.server.tools.webtest.testservlets;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * this class defines the information for the bean.
 *
 */
public class MinInputRecordBeanInfo extends java.beans.SimpleBeanInfo {
	
/**
 * Gets the additional bean info, which is a BeanInfo object for the superclass.
 * @return java.beans.BeanInfo[]
 */
public BeanInfo[] getAdditionalBeanInfo() {

    BeanInfo superBeanInfo = null;
    Class superClass;

    try {
        // If getBeanDescriptor returned null, the call chain throws and the catch turns that into
        // a null result.
        superClass = this.getBeanDescriptor().getBeanClass().getSuperclass();
    } catch ( Throwable exception ) {
        return null;
    }

    try {
        // If introspection of the superclass fails, superBeanInfo stays null and the method
        // returns null.
        superBeanInfo = Introspector.getBeanInfo( superClass );
    } catch ( IntrospectionException exception ) {
        // no superclass.
    }

    if ( superBeanInfo != null ) {
        // The array always holds exactly the superclass info when there is any.
        BeanInfo[] ret = new BeanInfo[ 1 ];
        ret[0] = superBeanInfo;

        return ret;
    }

    return null;
}
/**
 * @return java.lang.Class
 */
public static Class getBeanClass() {

	// The class literal here and the name string below must denote the same class, since the
	// property descriptors load the class by that name.
	return MinInputRecord.class;
}
/**
 * @return java.lang.String
 */
public static String getBeanClassName() {
	return "cat.cis.tuf.server.tools.webtest.testservlets.MinInputRecord";
}
/**
 * Gets the bean's <code>BeanDescriptor</code>s.
 * @return BeanDescriptor
 */
public BeanDescriptor getBeanDescriptor() {

    BeanDescriptor aDescriptor = null;
    
    try {

        // A new descriptor is built on each call, and any failure in construction leaves the
        // result null.
        aDescriptor = new java.beans.BeanDescriptor( MinInputRecord.class );
    } catch ( Throwable exception ) {
    }

    return aDescriptor;
}
/**
 * Gets the bean's <code>EventSetDescriptor</code>s.
 * @return EventSetDescriptor[]
 */
public EventSetDescriptor[] getEventSetDescriptors() {

    // Null, as the BeanInfo contract defines it, makes the Introspector find event sets by its own
    // analysis.
    return null;
}
/** 
 * This method returns the property descriptor for the IN__A property
 *  @return PropertyDescriptor
 */
public PropertyDescriptor getIN__APropertyDescriptor() throws IntrospectionException {

    PropertyDescriptor aDescriptor = null;
    
    try {

        // A getter or setter name missing from the class raises IntrospectionException, which
        // propagates. If the class cannot be loaded, handleException does nothing and aDescriptor
        // stays null, so the next call throws NullPointerException.
        aDescriptor = new PropertyDescriptor ("IN__A", Class.forName(getBeanClassName()),"getIN__A", "setIN__A");
    } catch ( ClassNotFoundException exception ) {
		handleException(exception);
    }

    // Bound means that changes to this property are expected to fire PropertyChangeEvents to
    // listeners.
    aDescriptor.setBound(true);
    aDescriptor.setName ("IN__A");
    
    aDescriptor.setDisplayName ("IN__A");
    aDescriptor.setShortDescription ("IN__A");
    aDescriptor.setHidden(false);
    aDescriptor.setExpert(false);
    
    return aDescriptor;
}
/** 
 * This method returns the property descriptor for the IN__B property
 *  @return PropertyDescriptor
 */
public PropertyDescriptor getIN__BPropertyDescriptor() throws IntrospectionException {

    PropertyDescriptor aDescriptor = null;
    
    try {

        // Built the same way as IN__A: same class, bound, visible and not expert.
        aDescriptor = new PropertyDescriptor ("IN__B", Class.forName(getBeanClassName()),"getIN__B", "setIN__B");
    } catch ( ClassNotFoundException exception ) {
		handleException(exception);
    }

    aDescriptor.setBound(true);
    aDescriptor.setName ("IN__B");
    
    aDescriptor.setDisplayName ("IN__B");
    aDescriptor.setShortDescription ("IN__B");
    aDescriptor.setHidden(false);
    aDescriptor.setExpert(false);
    
    return aDescriptor;
}
/** 
 * This method returns the property descriptor for the IN__LL property
 *  @return PropertyDescriptor
 */
public PropertyDescriptor getIN__LLPropertyDescriptor() throws IntrospectionException {

    PropertyDescriptor aDescriptor = null;
    
    try {

        // Built the same way as IN__A, with IN__LL as its name, display name and description.
        aDescriptor = new PropertyDescriptor ("IN__LL", Class.forName(getBeanClassName()),"getIN__LL", "setIN__LL");
    } catch ( ClassNotFoundException exception ) {
		handleException(exception);
    }

    aDescriptor.setBound(true);
    aDescriptor.setName ("IN__LL");
    
    aDescriptor.setDisplayName ("IN__LL");
    aDescriptor.setShortDescription ("IN__LL");
    aDescriptor.setHidden(false);
    aDescriptor.setExpert(false);
    
    return aDescriptor;
}
/** 
 * This method returns the property descriptor for the IN__TRCD property
 *  @return PropertyDescriptor
 */
public PropertyDescriptor getIN__TRCDPropertyDescriptor() throws IntrospectionException {

    PropertyDescriptor aDescriptor = null;
    
    try {

        // Built the same way as IN__A, with IN__TRCD as its name, display name and description.
        aDescriptor = new PropertyDescriptor ("IN__TRCD", Class.forName(getBeanClassName()),"getIN__TRCD", "setIN__TRCD");
    } catch ( ClassNotFoundException exception ) {
		handleException(exception);
    }

    aDescriptor.setBound(true);
    aDescriptor.setName ("IN__TRCD");
    
    aDescriptor.setDisplayName ("IN__TRCD");
    aDescriptor.setShortDescription ("IN__TRCD");
    aDescriptor.setHidden(false);
    aDescriptor.setExpert(false);
    
    return aDescriptor;
}
/** 
 * This method returns the property descriptor for the IN__ZZ property
 *  @return PropertyDescriptor
 */
public PropertyDescriptor getIN__ZZPropertyDescriptor() throws IntrospectionException {

    PropertyDescriptor aDescriptor = null;
    
    try {

        // Built the same way as IN__A, with IN__ZZ as its name, display name and description.
        aDescriptor = new PropertyDescriptor ("IN__ZZ", Class.forName(getBeanClassName()),"getIN__ZZ", "setIN__ZZ");
    } catch ( ClassNotFoundException exception ) {
		handleException(exception);
    }

    aDescriptor.setBound(true);
    aDescriptor.setName ("IN__ZZ");
    
    aDescriptor.setDisplayName ("IN__ZZ");
    aDescriptor.setShortDescription ("IN__ZZ");
    aDescriptor.setHidden(false);
    aDescriptor.setExpert(false);
    
    return aDescriptor;
}
/**
 * Gets the bean's <code>MethodDescriptor</code>s.
 * @return MethodDescriptor[]
 */
public MethodDescriptor[] getMethodDescriptors() {

    // Null leaves method discovery to the Introspector's own analysis.
    return null;
}
/**
 * Gets the bean's <code>PropertyDescriptor</code>s.
 * @return PropertyDescriptor[]
 */
public PropertyDescriptor[] getPropertyDescriptors() {

    try {

        // The array order (LL, ZZ, TRCD, A, B) is the order in which the properties are reported.
        // If any single descriptor throws, the whole list is abandoned.
        java.beans.PropertyDescriptor aDescriptorList[] = {
            getIN__LLPropertyDescriptor(), 
            getIN__ZZPropertyDescriptor(), 
            getIN__TRCDPropertyDescriptor(), 
            getIN__APropertyDescriptor(), 
            getIN__BPropertyDescriptor()
          };
        return aDescriptorList;
    } catch ( Throwable exception ) {
        handleException(exception);
    }

    // Reached only after a failure. A null result makes the Introspector derive the properties by
    // its own analysis.
    return null;
}
/**
 * The body is empty, so every exception passed here is dropped and the caller goes on with
 * whatever value it already held.
 */
private void handleException(Throwable exception) {
}
}
