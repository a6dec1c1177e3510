package com.ibm.ivj.eab.command;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Stand-in for the VisualAge for Java EAB selector record, which stands for the records a reply may
 * take: the first record added is the selected object, the one a reply fills, until another is
 * set. Setting it fires the property "object". Only the members the project calls.
 */
public class SelectorRecord {

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private Object object;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        Object old = this.object;
        this.object = object;
        changes.firePropertyChange("object", old, object);
    }

    public void addSelectableRecord(Object record) {
        if (object == null) {
            setObject(record);
        }
    }
}
