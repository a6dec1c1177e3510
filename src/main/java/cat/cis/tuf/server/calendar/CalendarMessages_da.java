package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_da<p>
 * Description:  The string table for Calendar (Danish) <p>
 */
public class CalendarMessages_da extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // There is no okButton entry, so that key resolves from the root CalendarMessages table
        // when loaded as a bundle family.
        return new Object[][]{
            {"yearLabel" , "\u00C5r"},
            {"monthLabel" , "M\u00E5ned"},
            {"windowTitle" , "Kalender"},
            { "cancelButton", "Annull\u00E9r" }
        };
    }
}
