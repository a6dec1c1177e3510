package cat.cis.tuf.server.util;

import cat.cis.tuf.server.tools.ToolDescriptor;

/**
 * A tool of the tools page, given as its servlet path and label.
 */
public class Tool extends ToolDescriptor {

    public Tool(String url, String description) {

        // ToolDescriptor takes the label first and the path second, the reverse of this
        // constructor.
        super(description, url);
    }
}
