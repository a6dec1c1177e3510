package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_it<p>
 * Description:  The string table for Calendar (Italian) <p>
 */
public class CalendarMessages_it extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table defines every key of the root table, so no lookup falls through to the
        // parent.
        return new Object[][]{
            {"yearLabel" , "Anno:"},
            {"monthLabel" , "Mese:"},
            {"windowTitle" , "Calendario"},
            { "cancelButton", "Annullano" }, { "okButton", "Approvazione" }
        };
    }
}
