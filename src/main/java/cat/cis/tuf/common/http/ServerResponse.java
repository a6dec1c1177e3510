package cat.cis.tuf.common.http;

import java.io.Serializable;

/**
 * The answer a server sends back, serialized, to a remote call.
 */
public class ServerResponse implements Serializable {

    /**
     * Must be serializable, since the whole response is sent serialized.
     */
    private Serializable data = null;

    public Serializable getData() {

        return data;
    }

    public void setData(Serializable data) {

        this.data = data;
    }
}
