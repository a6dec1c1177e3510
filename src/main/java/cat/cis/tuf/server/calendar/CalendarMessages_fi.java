package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_fi<p>
 * Description:  The string table for Calendar (Finnish) <p>
 */
public class CalendarMessages_fi extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table omits okButton, so the root table's value is used for that key.
        return new Object[][]{
            {"yearLabel" , "Vuosi"},
            {"monthLabel" , "Kuukausi"},
            {"windowTitle" , "Kalenteri"},
            { "cancelButton", "Peruutus" }
        };
    }
}
