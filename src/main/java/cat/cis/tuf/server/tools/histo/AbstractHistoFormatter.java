package cat.cis.tuf.server.tools.histo;

import cat.cis.tuf.common.connector.ldap.v2.histo.Histogram;
import cat.cis.tuf.common.connector.ldap.v2.histo.HistogramBin;
import cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowHistogram;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * This abstract class represents a base class that formats a multi-row histogram for display.
 */
public abstract class AbstractHistoFormatter {
    /**
     * Printed as the first header cell, above the column of histogram types; a null header prints
     * as "null".
     */
    private String statsHeader = "";


    /**
     * The constructor.
     * @param newHeader the statistic's (e.g., bytes, sec, etc.) type
     */
    public AbstractHistoFormatter (final String newHeader) {
        super();

        setStatsHeader(newHeader);
    }

    /**
     * The template method that is used to format a given histogram.
     * @param histo the histogram to format
     * @param out the print writer to output the histogram (i.e., the file or CGI pipe handle)
     */
    public void format (final MultiRowHistogram histo, final PrintWriter out) {

        // The header row is written before any data row. Each data row must have as many cells as
        // the header row: one type cell, one per bin, then the total and inception cells.
        out.println("<table border>");

        formatTableHeaders(histo, out);

        // Format the individual histograms.
        formatHistograms(histo, out);

        out.println("</table>");
    }

    /**
     * This abstract method formats the individual bin passed in.
     * @param bin The histogram bin to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected abstract void formatBin (final HistogramBin bin, final PrintWriter out);

    /**
     * This method formats the date provided for use in the histogram output.
     * @param date The date to format.
     * @return The formatted date.
     */
    private String formatDate (final long date) {

        // A new DateFormat is made on each call because DateFormat instances are not thread-safe.
        // It gives a short date and a long time in the default locale and time zone.
        final DateFormat df = DateFormat
                .getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);

        return df.format(new Date(date));
    }

    /**
     * This method formats a double value based on some standard formatting rules.
     * @param dbl The double value to format.
     * @return The formatted number.
     */
    protected String formatDouble (final double dbl) {

        // The pattern groups thousands and keeps exactly one decimal, e.g. 1234.56 gives
        // "1,234.6". A new instance is made per call because DecimalFormat is not thread-safe.
        final DecimalFormat df = new DecimalFormat("###,###,##0.0");

        return df.format(dbl);
    }

    /**
     * This method takes a given histogram and formats it as a row in a table.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected void formatHistogram (final Histogram histo, final PrintWriter out) {

        // Begin the row and place in the table title.
        out.println("<tr><td>" + histo.getType() + "</td>");

        // Bins print in the order getBins returns them. The cells line up with the headers only if
        // every histogram has the same bins in the same order.
        final Iterator iter = histo.getBins().iterator();

        HistogramBin bin = null;

        // Format the histogram's bins.
        while (iter.hasNext()) {
            // Every element must be a HistogramBin, or the cast throws.
            bin = (HistogramBin) iter.next();
            formatBin(bin, out);
        }

        // Format the total column plus the average value per distribution execution.
        formatHistogramTotal(histo, out);

        // Format the histogram's inception date.
        formatInceptionDate(histo, out);

        // End the row.
        out.println("</tr>");
    }

    /**
     * This method formats the individual histograms with in this given multi-row histogram into
     * rows of a table.
     * @param histo The multi-row histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected void formatHistograms (final MultiRowHistogram histo, final PrintWriter out) {

        // Sorting a copy leaves the histogram's own collection in its original order.
        // Collections.sort needs mutually Comparable elements, or it throws ClassCastException.
        final ArrayList list = new ArrayList(histo.getHistograms());

        Collections.sort(list);

        Iterator it = list.iterator();

        // Format the histograms in their natural sort order.
        while (it.hasNext()) {
            formatHistogram((Histogram) it.next(), out);
        }
    }

    /**
     * This method formats an individual histogram's total (column) with the average value displayed
     * as a subscript.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected void formatHistogramTotal (final Histogram histo, final PrintWriter out) {

        // The total is shown in bold with the average below it in parentheses, as a nested table
        // in one cell.
        out.println("<td><table><tr><td><b>" + histo.getTotal() + "</b></td></tr><tr><td>("
                + formatDouble(histo.getAverageValue()) + ")</td></tr></table></td>");
    }

    /**
     * This method formats an individual histogram's inception date.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected void formatInceptionDate (final Histogram histo,
            final PrintWriter out) {

        out.println("<td>" + formatDate(histo.getInception()) + "</td>");
    }

    /**
     * This abstract method formats a table's header.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected abstract void formatTableHeader (
            final MultiRowHistogram histo, final PrintWriter out);

    /**
     * This method formats a given table's header based on som standard rules.  It uses the
     * formatTableHeader() template method to provide the required histogram specific formatting.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected void formatTableHeaders (final MultiRowHistogram histo, final PrintWriter out) {

        // This cell heads the type column that formatHistogram writes first in each row.
        out.println("<tr><th>" + getStatsHeader() + "</th>");

        // This template method will format the histogram specific columns.
        formatTableHeader(histo, out);

        out.println("</tr>");
    }

    /**
     * This is the property getter method for the stats header.
     * @return The statsHeader property.
     */
    private String getStatsHeader () {
        return statsHeader;
    }

    /**
     * This is the property setter method for the stats header.
     * @param statsHeader The statsHeader to set.
     */
    private void setStatsHeader (final String statsHeader) {
        this.statsHeader = statsHeader;
    }
}
