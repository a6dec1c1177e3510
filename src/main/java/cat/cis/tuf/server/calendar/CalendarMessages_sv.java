package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_sv.java<p>
 * Description:  The string table for Calendar (Swedish) <p>
 */
public class CalendarMessages_sv extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table omits okButton, so the root CalendarMessages value is used for that key.
        return new Object[][]{
            {"yearLabel" , "\u00C5r"},
            {"monthLabel" , "M\u00E5nad"},
            {"windowTitle" , "Kalender"},
            { "cancelButton", "Annullera" }
        };
    }
}
