package cat.cis.tuf.common.xml;

/**
 * The text of an element.
 */
public class ValueWrapper {

    /**
     * SAX may deliver an element's text in several chunks, so the chunks are collected until the
     * element ends.
     */
    private StringBuffer text = new StringBuffer();

    void append(char[] ch, int start, int length) {

        text.append(ch, start, length);
    }

    /**
     * @return the element's text without the white space around it, null if there is none
     */
    public String getFirstValue() {

        // This holds only the element's own text, not its children's. For example, "  a@b\n" gives
        // "a@b".
        String value = text.toString().trim();
        return value.length() == 0 ? null : value;
    }
}
