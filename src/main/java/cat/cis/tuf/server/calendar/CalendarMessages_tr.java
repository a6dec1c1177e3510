package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_tr.java<p>
 * Description:  The string table for Calendar (Turkish) <p>
 */
public class CalendarMessages_tr extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // The cancel label joins its two words with a non-breaking space, so they stay on one line
        // when rendered.
        return new Object[][]{
            {"yearLabel" , "Y\u0131l"},
            {"monthLabel" , "Ay"},
            {"windowTitle" , "Takvim"},
            { "cancelButton", "\u0130ptal" + (char)(0xa0) + "et" }
        };
    }
}
