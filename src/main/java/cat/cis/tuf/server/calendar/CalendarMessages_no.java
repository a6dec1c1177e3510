package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_no<p>
 * Description:  The string table for Calendar (Norwegian) <p>
 */
public class CalendarMessages_no extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table is also the parent of CalendarMessages_no_NO, so changes here reach that
        // locale for keys it does not define.
        return new Object[][]{
            {"yearLabel" , "\u00C5r"},
            {"monthLabel" , "M\u00E5ned"},
            {"windowTitle" , "Kalender"},
            { "cancelButton", "Annulere" }
        };
    }
}
