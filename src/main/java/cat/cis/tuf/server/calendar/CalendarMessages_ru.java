package cat.cis.tuf.server.calendar;

import java.util.ListResourceBundle;

/**
 * Title:        CalendarMessages_ru.java<p>
 * Description:  The string table for Calendar (Russian) <p>
 */

public class CalendarMessages_ru extends ListResourceBundle
{
    /**
     * @return Object[][] the keys and values.
     */
    protected Object[][] getContents()
    {
        // This table supplies all five keys, including okButton, so nothing falls back to the root
        // table for this locale.
        return new Object[][]{
            {"yearLabel" , "\u0413\u043E\u0434"},
            {"monthLabel" , "\u041C\u0435\u0441\u044F\u0446"},
            {"windowTitle" , "\u041A\u0430\u043B\u0435\u043D\u0434\u0430\u0440\u044C"},
            { "cancelButton", "\u041E\u0442\u043C\u0435\u043D\u0430" }, { "okButton", "\u0425\u043E\u0440\u043E\u0448\u043E" }
        };
    }
}
