package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_ko<p>
 * Description:  The string table for Calendar (Korean) <p>
 */
public class CalendarMessages_ko extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // okButton is absent here, so when loaded via getBundle the key resolves from the root
        // table.
        return new Object[][]{
            {"yearLabel" , "\uB144"},
            {"monthLabel" , "\uC6D4"},
            {"windowTitle" , "\uB2EC\uB825(\uCE98\uB9B0\uB354)"},
            { "cancelButton", "\uCDE8\uC18C" }
        };
    }
}
