package cat.cis.tuf.common.directory;

import java.io.Serializable;

/**
 * An attribute of the directory's entries, named as the directory names it (e.g. "cn").
 */
public class Attribute implements Serializable {

    /**
     * Attributes have no equals; the code matches them by name.
     */
    private String name = null;

    public Attribute(String name) {

        this.name = name;
    }

    public String getName() {

        return name;
    }
}
