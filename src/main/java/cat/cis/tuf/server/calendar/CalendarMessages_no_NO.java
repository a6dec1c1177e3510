package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_no_NO<p>
 * Description:  The string table for Calendar (Norwegian Norway) <p>
 */
public class CalendarMessages_no_NO extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // In a getBundle chain the parent is CalendarMessages_no. Keys missing here come from it
        // first, then from the root table.
        return new Object[][]{
            {"yearLabel" , "\u00C5r"},
            {"monthLabel" , "M\u00E5ned"},
            {"windowTitle" , "Kalender"},
            { "cancelButton", "Avbryt" }
        };
    }
}
