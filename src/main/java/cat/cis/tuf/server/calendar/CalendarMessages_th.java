package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_th<p>
 * Description:  The string table for Calendar (Thai) <p>
 */
public class CalendarMessages_th extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // There is no okButton entry here. Bundle lookup falls back to the parent root table for
        // that key.
        return new Object[][]{
            {"yearLabel" , "\u0E1B\u0E35"},
            {"monthLabel" , "\u0E40\u0E14\u0E37\u0E2D\u0E19"},
            {"windowTitle" , "\u0E1B\u0E0F\u0E34\u0E17\u0E34\u0E19"},
            { "cancelButton", "\u0E22\u0E01\u0E40\u0E25\u0E34\u0E01" }
        };
    }
}
