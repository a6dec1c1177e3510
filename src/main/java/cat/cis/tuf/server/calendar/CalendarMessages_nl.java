package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_nl<p>
 * Description:  The string table for Calendar (Dutch) <p>
 */
public class CalendarMessages_nl extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table omits okButton; that lookup is served by the parent, the root
        // CalendarMessages table.
        return new Object[][]{
            {"yearLabel" , "Jaar"},
            {"monthLabel" , "Maand"},
            {"windowTitle" , "Kalender"},
            { "cancelButton", "Annuleren" }
        };
    }
}
