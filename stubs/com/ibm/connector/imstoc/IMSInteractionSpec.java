package com.ibm.connector.imstoc;

/**
 * Stand-in for the IMS TOC connector's interaction spec: the IMS data store a transaction runs in.
 * The stand-in host has a single one. Only the members the project calls.
 */
public class IMSInteractionSpec {

    private String dataStoreName;

    public void setDataStoreName(String dataStoreName) {
        this.dataStoreName = dataStoreName;
    }
}
