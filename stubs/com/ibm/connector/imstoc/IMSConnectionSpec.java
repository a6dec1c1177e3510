package com.ibm.connector.imstoc;

/**
 * Stand-in for the IMS TOC connector's connection spec: the host and port of IMS Connect. The
 * stand-in host runs in process, so nothing connects to them. Only the members the project calls.
 */
public class IMSConnectionSpec {

    private String hostName;
    private int portNumber;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }
}
