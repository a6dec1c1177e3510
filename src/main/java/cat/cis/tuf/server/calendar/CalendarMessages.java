package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages<p>
 * Description:  The string table for Calendar <p>
 */
public class CalendarMessages extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // Root table of the family. When loaded through ResourceBundle.getBundle, a locale table
        // that lacks a key takes the value from here.
        return new Object[][]{
            {"yearLabel" , "Year:"},
            {"monthLabel" , "Month:"},
            {"windowTitle" , "Calendar"},
            { "cancelButton", "Cancel" }, { "okButton", "OK" }
        };
    }
}
