package com.ibm.ivj.eab.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Stand-in for the VisualAge for Java EAB bean dumper: a bean's class and readable properties as
 * text. Only the members the project calls.
 */
public class BeanDumper {

    public static String toString(Object bean) throws Exception {
        if (bean == null) {
            return "null";
        }
        StringBuffer text = new StringBuffer(bean.getClass().getName()).append(" {");
        PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getReadMethod() != null && !properties[i].getName().equals("class")) {
                text.append(' ').append(properties[i].getName()).append('=')
                    .append(properties[i].getReadMethod().invoke(bean, new Object[0]));
            }
        }
        return text.append(" }").toString();
    }
}
