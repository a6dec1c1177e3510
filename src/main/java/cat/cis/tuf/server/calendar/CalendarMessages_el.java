package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_el<p>
 * Description:  The string table for Calendar (Greek) <p>
 */
public class CalendarMessages_el extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // There is no okButton entry here. Lookups of that key fall through to the parent bundle,
        // which is the root CalendarMessages table.
        return new Object[][]{
            {"yearLabel" , "\u03A7\u03C1\u03CC\u03BD\u03BF\u03C2"},
            {"monthLabel" , "\u039C\u03AE\u03BD\u03B1\u03C2"},
            {"windowTitle" , "\u0397\u03BC\u03B5\u03C1\u03BF\u03BB\u03CC\u03B3\u03B9\u03BF"},
            { "cancelButton", "\u0391\u03BA\u03CD\u03C1\u03C9\u03C3\u03B7" }
        };
    }
}
