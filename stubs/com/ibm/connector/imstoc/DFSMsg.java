package com.ibm.connector.imstoc;

/**
 * Stand-in for the IMS TOC connector's record of an IMS (DFS) message, the reply IMS gives in
 * place of a transaction's output. The stand-in host never sends one, so it stays empty. Only the
 * members the project calls.
 */
public class DFSMsg {

    private String message;

    public String getDFSMessage() {
        return message;
    }
}
