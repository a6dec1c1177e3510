package cat.cis.tuf.server.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * The rules of the calendar grid, the month window, and the validators.
 */
public class CalendarModelTest {

    /**
     * Builds a model whose grid shows the given month. The month is zero-based, as the Calendar
     * constants are.
     */
    private static CalendarModel model(Locale locale, int year, int month) {
        CalendarModel cm = new CalendarModel(locale);
        Calendar base = new GregorianCalendar(locale);
        // Day 1, so the grid is laid out from the first of the month. The time of day stays the
        // current one.
        base.set(year, month, 1);
        cm.setBaseCalendar(base);
        return cm;
    }

    /** The days of the first row. */
    private static String firstWeek(CalendarModel cm) {
        StringBuffer sb = new StringBuffer();
        // One grid row has seven columns. A blank cell comes back as "", so each leading blank
        // shows as a lone "|".
        for (int c = 0; c < 7; c++) {
            sb.append(cm.getDay(0, c)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void gridPutsTheFirstOfTheMonthUnderItsWeekdayWhereverTheWeekStarts() {
        // February 2024 begins on a Thursday and ends on the 29th.
        CalendarModel cm = model(Locale.US, 2024, Calendar.FEBRUARY);
        assertEquals("||||1|2|3|", firstWeek(cm));
        // The 1st is at row 0, column 4, so day d sits at cell 3+d. The 29th is cell 32, which is
        // row 4, column 4.
        assertEquals("29", cm.getDay(4, 4));
        assertEquals("", cm.getDay(4, 5));
        // September 2024 begins on a Sunday: first in the week in the US, last in Germany.
        assertEquals("1|2|3|4|5|6|7|", firstWeek(model(Locale.US, 2024, Calendar.SEPTEMBER)));
        assertEquals("||||||1|", firstWeek(model(Locale.GERMANY, 2024, Calendar.SEPTEMBER)));
        // In Egypt the week starts on Saturday; August 2024 begins on a Thursday.
        assertEquals("|||||1|2|", firstWeek(model(new Locale("ar", "EG"), 2024, Calendar.AUGUST)));
        // Shown with the neighbouring months, a month that begins the week gets the whole week before.
        Calendar[] days = model(Locale.US, 2024, Calendar.SEPTEMBER).getCalendar(true);
        // The shown grid starts seven days before the 1st: 25 August at index 0, 1 September at
        // index 7.
        assertEquals("2024-08-25", String.format("%tF", days[0]));
        assertEquals("2024-09-01", String.format("%tF", days[7]));
    }

    /** The names of the months from the given number of months before now to after now, per year. */
    private static void assertWindow(CalendarModel cm, int before, int after) {
        // Gives English names. This matches the expected lists only because the tested models use
        // Locale.US.
        String[] names = new java.text.DateFormatSymbols(Locale.US).getMonths();
        // The window is counted from the current date, so the expected ends are worked out from
        // now, as the model does.
        Calendar first = new GregorianCalendar();
        first.add(Calendar.MONTH, -before);
        Calendar last = new GregorianCalendar();
        last.add(Calendar.MONTH, after);
        DateHandlerPolicy policy = cm.getDateHandlerPolicy();
        // For example, two months before a February lies in the year before.
        assertEquals(first.get(Calendar.YEAR), cm.getMinYear());
        assertEquals(last.get(Calendar.YEAR), cm.getMaxYear());
        for (int y = cm.getMinYear(); y <= cm.getMaxYear(); y++) {
            List<String> expected = new ArrayList<String>();
            // Walks the window month by month, both ends included. The clone keeps first from
            // moving.
            for (Calendar m = (Calendar) first.clone(); !m.after(last); m.add(Calendar.MONTH, 1)) {
                if (m.get(Calendar.YEAR) == y) {
                    expected.add(names[m.get(Calendar.MONTH)]);
                }
            }
            // Each year lists only its months inside the window, in calendar order.
            assertArrayEquals(expected.toArray(), policy.getMonths(y));
        }
    }

    @Test
    public void monthWindowRunsFromMinMonthsBeforeToMaxMonthsAfterNowAcrossYears() {
        CalendarModel cm = new CalendarModel(Locale.US);
        cm.setMinMonth(2);
        cm.setMaxMonth(11);
        assertWindow(cm, 2, 11);
        // An unset side (-1, also what a 0 becomes in the calendar's links) keeps this month.
        cm = new CalendarModel(Locale.US);
        cm.setMaxMonth(3);
        assertWindow(cm, 0, 3);
        cm = new CalendarModel(Locale.US);
        cm.setMinMonth(2);
        assertWindow(cm, 2, 0);
        // Neither side set: every month of every year, named as in a list, not as in a date.
        String[] months = new CalendarModel(new Locale("ru", "RU")).getDateHandlerPolicy().getMonths(1990);
        assertEquals(12, months.length);
        assertEquals("\u0434\u0435\u043a\u0430\u0431\u0440\u044c", months[11]);
    }

    @Test
    public void dateRangeTakesBothEndsInTheModelsOwnFormat() throws Exception {
        CalendarModel cm = model(Locale.US, 2024, Calendar.MARCH);
        // Dates passed to validate and returned by getDayValue use this pattern.
        cm.setFormat("dd.MM.yyyy");
        // The range bounds are written yyyy-MM-dd whatever the model's format is. Both ends are
        // included: the 4th and 8th pass, the 3rd and 9th fail.
        cm.setValidator("cat.cis.tuf.server.calendar.DateRangeCalendarValidator|2024-03-04,2024-03-08");
        // The first row of March 2024 is 1 (Friday) and 2; the second row is 3 to 9.
        assertEquals("03.03.2024", cm.getDayValue(1, 0));
        assertFalse(cm.validate(cm.getDayValue(1, 0)));
        assertTrue(cm.validate(cm.getDayValue(1, 1)));
        assertTrue(cm.validate("08.03.2024"));
        assertFalse(cm.validate("09.03.2024"));
        // Text that does not parse is refused, not thrown.
        assertFalse(cm.validate("not a date"));
        assertEquals("2024-03-04,2024-03-08", cm.getValidator().getParameters());
        // The link carries the validator as its class name, a bar and its parameters, as given.
        assertTrue(cm.getURLEncodedParameters(null).endsWith(
            "&validator=cat.cis.tuf.server.calendar.DateRangeCalendarValidator|2024-03-04,2024-03-08"));
    }

    /** A class that is no validator; it counts the instances made of it. */
    public static class NoValidator {
        /**
         * The count is static, so it lasts for the whole run. The assertion needs no instance made
         * anywhere.
         */
        static int made;

        public NoValidator() {
            made++;
        }
    }

    @Test
    public void aValidatorNameOfAnotherClassIsRefusedBeforeItIsMade() throws Exception {
        try {
            // The ClassCastException must come from checking the class's type, before any instance
            // is built, so made stays 0.
            new CalendarModel(Locale.US).setValidator(NoValidator.class.getName() + "|x");
            fail();
        } catch (ClassCastException e) {
            assertEquals(0, NoValidator.made);
        }
    }
}
