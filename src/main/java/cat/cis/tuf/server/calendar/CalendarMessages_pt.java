package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_pt.java
 * Description:  The string table for Calendar (Portuguese) <p>
 */
public class CalendarMessages_pt extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // There is no okButton entry; that key resolves from the root table when loaded as a
        // bundle family.
        return new Object[][]{
            {"yearLabel" , "Ano:"},
            {"monthLabel" , "M\u00EAs"},
            {"windowTitle" , "Calend\u00E1rio"},
            { "cancelButton", "Cancelar" }
        };
    }
}
