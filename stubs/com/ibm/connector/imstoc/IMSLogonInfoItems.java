package com.ibm.connector.imstoc;

import java.util.Hashtable;

/**
 * Stand-in for the IMS TOC connector's logon items: put the user, password and group of a
 * connection into the runtime context's logon info. The stand-in host signs nobody on, so nothing
 * checks them. Only the members the project calls.
 */
public class IMSLogonInfoItems {

    private Hashtable logonInfo;

    public IMSLogonInfoItems(Hashtable logonInfo, IMSConnectionSpec connectionSpec) {
        this.logonInfo = logonInfo;
    }

    public void setUser(String user) {
        logonInfo.put("user", user);
    }

    public void setPassword(String password) {
        logonInfo.put("password", password);
    }

    public void setGroup(String group) {
        logonInfo.put("group", group);
    }
}
