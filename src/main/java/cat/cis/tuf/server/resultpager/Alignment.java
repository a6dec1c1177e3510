/*
 * Fixed set of three column alignments; the private constructor means only LEFT, RIGHT and CENTER
 * exist, and toString gives the text ColumnSpec returns.
 */
package cat.cis.tuf.server.resultpager;

public class Alignment
{

    private String value = null;
    public static final Alignment LEFT = new Alignment("left");
    public static final Alignment RIGHT = new Alignment("right");
    public static final Alignment CENTER = new Alignment("center");

    private Alignment(String text)
    {
        value = text;
    }

    public String toString()
    {
        return ((value == null) ? "" : value);
    }
}
