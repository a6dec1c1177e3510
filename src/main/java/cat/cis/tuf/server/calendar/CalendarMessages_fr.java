package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_fr<p>
 * Description:  The string table for Calendar (French) <p>
 */
public class CalendarMessages_fr extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // There is no okButton entry; bundle lookup falls back to the root CalendarMessages value.
        return new Object[][]{
            {"yearLabel" , "Ann\u00E9e:"},
            {"monthLabel" , "Mois:"},
            {"windowTitle" , "Calendrier"},
            { "cancelButton", "Annuler" }
        };
    }
}
