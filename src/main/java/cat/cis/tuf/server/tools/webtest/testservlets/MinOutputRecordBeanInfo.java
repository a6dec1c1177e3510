/*
 * Describes MinOutputRecord to the JavaBeans Introspector. getPropertyDescriptors assembles three
 * bound properties (OUT__LL, OUT__ZZ, OUT__C), and each is built by loading the bean class by
 * name. The superclass's bean info is offered as additional info. Method and event descriptors are
 * null, which leaves them to the Introspector's default reflection.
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

public class MinOutputRecordBeanInfo extends SimpleBeanInfo {

	public BeanInfo[] getAdditionalBeanInfo() {
		Class superClass;
		BeanInfo superBeanInfo = null;
		try {
			// If getBeanDescriptor returned null, this throws, and the Throwable catch turns that
			// into a null result.
			superClass = getBeanDescriptor().getBeanClass().getSuperclass();
		} catch (Throwable exception) {
			return null;
		}

		try {
			// On IntrospectionException superBeanInfo stays null, so the method reports no
			// additional bean info.
			superBeanInfo = Introspector.getBeanInfo(superClass);
		} catch (IntrospectionException exception) {
			;
		}

		if (superBeanInfo != null) {
			BeanInfo[] ret = new BeanInfo[1];
			ret[0] = superBeanInfo;
			return ret;
		} else {
			return null;
		}
	}

	public static Class getBeanClass() {
		return MinOutputRecord.class;
	}

	public static String getBeanClassName() {
		return "cat.cis.tuf.server.tools.webtest.testservlets.MinOutputRecord";
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor = null;
		try {
			aDescriptor = new BeanDescriptor(MinOutputRecord.class);
		} catch (Throwable exception) {
			;
		}
		return aDescriptor;
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}

	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}

	public java.beans.PropertyDescriptor getOUT__CPropertyDescriptor()
			throws java.beans.IntrospectionException {
		PropertyDescriptor aDescriptor = null;

		try {
			// If the class cannot be loaded, handleException ignores the error, aDescriptor stays
			// null and setBound below throws NullPointerException.
			aDescriptor = new PropertyDescriptor("OUT__C", Class
					.forName(getBeanClassName()), "getOUT__C", "setOUT__C");
		} catch (ClassNotFoundException exception) {
			handleException(exception);
		}
		// Declares to bean tools that changes to this property fire property change events.
		aDescriptor.setBound(true);
		aDescriptor.setName("OUT__C");
		aDescriptor.setDisplayName("OUT__C");
		aDescriptor.setShortDescription("OUT__C");
		aDescriptor.setHidden(false);
		aDescriptor.setExpert(false);

		return aDescriptor;
	}

	public java.beans.PropertyDescriptor getOUT__LLPropertyDescriptor()
			throws java.beans.IntrospectionException {
		PropertyDescriptor aDescriptor = null;

		try {
			aDescriptor = new PropertyDescriptor("OUT__LL", Class
					.forName(getBeanClassName()), "getOUT__LL", "setOUT__LL");
		} catch (ClassNotFoundException exception) {
			handleException(exception);
		}
		aDescriptor.setBound(true);
		aDescriptor.setName("OUT__LL");
		aDescriptor.setDisplayName("OUT__LL");
		aDescriptor.setShortDescription("OUT__LL");
		aDescriptor.setHidden(false);
		aDescriptor.setExpert(false);

		return aDescriptor;
	}

	public java.beans.PropertyDescriptor getOUT__ZZPropertyDescriptor()
			throws java.beans.IntrospectionException {
		PropertyDescriptor aDescriptor = null;

		try {
			aDescriptor = new PropertyDescriptor("OUT__ZZ", Class
					.forName(getBeanClassName()), "getOUT__ZZ", "setOUT__ZZ");
		} catch (ClassNotFoundException exception) {
			handleException(exception);
		}
		aDescriptor.setBound(true);
		aDescriptor.setName("OUT__ZZ");
		aDescriptor.setDisplayName("OUT__ZZ");
		aDescriptor.setShortDescription("OUT__ZZ");
		aDescriptor.setHidden(false);
		aDescriptor.setExpert(false);

		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Tools see the properties in this order: OUT__LL, OUT__ZZ, then OUT__C.
			PropertyDescriptor[] aDescriptorList = {
					getOUT__LLPropertyDescriptor(),
					getOUT__ZZPropertyDescriptor(),
					getOUT__CPropertyDescriptor()

			};
			return aDescriptorList;
		} catch (Throwable exception) {
			// Any failure in one descriptor discards all three, and the null result makes the
			// Introspector fall back to reflection.
			handleException(exception);
		}
		return null;
	}

	/**
	 * Passed exceptions are dropped, so callers continue with whatever values they already held.
	 */
	private void handleException(Throwable exception) {
	}
}
