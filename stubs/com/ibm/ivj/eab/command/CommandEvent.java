package com.ibm.ivj.eab.command;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * Stand-in for the VisualAge for Java EAB command event: the event a command's execution passes to
 * its hooks, with the named properties its trigger gave (none, in the stand-in). Only the members
 * the project calls.
 */
public class CommandEvent extends EventObject {

    private Hashtable properties = new Hashtable();

    public CommandEvent(Object source) {
        super(source);
    }

    public boolean existsPropertyNamed(String name) {
        return properties.containsKey(name);
    }

    public Object getPropertyNamed(String name) {
        return properties.get(name);
    }
}
