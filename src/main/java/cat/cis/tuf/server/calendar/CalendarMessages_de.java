package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_de<p>
 * Description:  The string table for Calendar (German) <p>
 */
public class CalendarMessages_de extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // Keys must match the root table exactly. Lookups are case-sensitive, and an unmatched key
        // is never used.
        return new Object[][]{
            {"yearLabel" , "Jahr:"},
            {"monthLabel" , "Monat:"},
            {"windowTitle" , "Kalender"},
            { "cancelButton", "Beenden" }, { "okButton", "O.K." }
        };
    }
}
