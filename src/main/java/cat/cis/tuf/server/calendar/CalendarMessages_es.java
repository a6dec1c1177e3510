package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_es<p>
 * Description:  The string table for Calendar (Spanish) <p>
 */
public class CalendarMessages_es extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table supplies all five keys, so nothing falls back to the root table for this
        // locale.
        return new Object[][]{
            {"yearLabel" , "A\u00F1o:"},
            {"monthLabel" , "Mes:"},
            {"windowTitle" , "Calendario"},
            { "cancelButton", "Cancelar" }, { "okButton", "Autorizaci\u00F3n" }
        };
    }
}
