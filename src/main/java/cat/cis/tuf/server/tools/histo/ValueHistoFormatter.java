package cat.cis.tuf.server.tools.histo;

import cat.cis.tuf.common.connector.ldap.v2.histo.Histogram;
import cat.cis.tuf.common.connector.ldap.v2.histo.HistogramBin;
import cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowHistogram;
import cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowValueHistogram;
import cat.cis.tuf.common.connector.ldap.v2.histo.ValueHistogramBin;

import java.io.PrintWriter;
import java.text.DecimalFormat;

/**
 * This class represents a class that formats a value histogram for display.
 */
public class ValueHistoFormatter extends AbstractHistoFormatter {


    /**
     * The constructor.
     * @param statsHeader the statistic's (e.g., bytes, sec, etc.) type
     */
    public ValueHistoFormatter (final String statsHeader) {
        super(statsHeader);
    }

    /*
     * (non-Javadoc)
     * @see cat.cis.tuf.server.tools.histo.AbstractHistoFormatter#formatBin(cat.cis.tuf.common.connector.ldap.v2.histo.HistogramBin, java.io.PrintWriter)
     */
    protected void formatBin (final HistogramBin bin,
                              final PrintWriter out) {
        
        // Every bin must be a ValueHistogramBin. The cast runs before the empty check, so a wrong
        // bin type throws even when its value is zero.
        final ValueHistogramBin valueBin = (ValueHistogramBin) bin;

        // Check for empty bins.
        if (bin.getValue() > 0) {

            // Begin the column and place in the bin's value and its average value
            // (as a subscript).
            out.println(new StringBuffer("<td>")
                    // Value cell.
                    .append("<table>")
                    .append("<tr>")
                    .append("<td><b>")
                    .append(valueBin.getValue())
                    .append("</b></td>")
                    .append("</tr>")
                    // Average value subscript.
                    .append("<tr>")
                    .append("<td>(")
                    .append(formatDouble(valueBin.getAverageValue()))
                    .append(")</td>")
                    .append("</tr>")
                    // End the column.
                    .append("</table>")
                    .append("</td>")
                    .toString());

        }
        else {
            // Zero or negative values show "--" in place of the value and average table.
            out.println("<td>--</td>");
        }
    }

    /**
     * This method formats the histogram's total column with the average value displayed as a
     * subscript.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    protected void formatHistogramTotal (final Histogram histo,
                                         final PrintWriter out) {

        // Same value-over-average layout as the bin cells, matching the "(avg)" subtitle in the
        // Total header.
        out.println(new StringBuffer("<td>")
                // Value cell.
                .append("<table>")
                .append("<tr>")
                .append("<td><b>")
                .append(histo.getTotal())
                .append("</b></td>")
                .append("</tr>")
                // Average value subscript.
                .append("<tr>")
                .append("<td>(")
                .append(formatDouble(histo.getAverageValue()))
                .append(")</td>")
                .append("</tr>")
                // End the column.
                .append("</table>")
                .append("</td>")
                .toString());
    }

    /**
     * This method formats a given value range based on some standard formatting rules.
     * @param range The range value to format.
     * @return The formatted number.
     */
    private String formatRange (long range) {

        // Values up to five digits are grouped, e.g. 99999 gives "99,999". Larger magnitudes
        // switch to scientific notation, e.g. 123456 gives "1.23E05" and -123456 gives "-1.23E05".
        String format = "###,###";
        if (range > 99999 || range < -99999) {
            format = "0.##E00";
        }

        final DecimalFormat df = new DecimalFormat(format);

        return df.format(range);
    }

    /**
     * This method formats a given value range based on some standard formatting rules.
     * @param range A two element array that represents a range of values to format.
     * @return The formatted number.
     */
    private String formatRange (long[] range) {
        // The array must have at least two elements, and any beyond the second are ignored. For
        // example, {100, 1000} gives "100-1,000".
        return new StringBuffer(formatRange(range[0])).append("-")
            .append(formatRange(range[1])).toString();
        
    }

    /* (non-Javadoc)
     * @see cat.cis.tuf.server.tools.histo.AbstractHistoFormatter#formatTableHeader(cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowHistogram, java.io.PrintWriter)
     */
    protected void formatTableHeader (
            final MultiRowHistogram histo,
            final PrintWriter out) {


        // Only a MultiRowValueHistogram can be passed, or the cast throws. One header column is
        // written per range, so the number of ranges must equal the number of bins in each row.
        final MultiRowValueHistogram valueHisto = (MultiRowValueHistogram) histo;

        final long[][] ranges = valueHisto.getRanges();

        // Print out the ranges as the table column headers.  Each value will be displayed with
        // a lower subscript indicating that the value is an average total.
        for (int i = 0; i < ranges.length; i++) {
            // The "(avg)" subtitle mirrors the value-over-average layout of the bin cells below
            // it.
            out.println(new StringBuffer("<th>")
                    // Name cell.
                    .append("<table>")
                    .append("<tr>")
                    .append("<td><b>")
                    .append(formatRange(ranges[i]))
                    .append("</b></td>")
                    .append("</tr>")
                    .append("<tr>")
                    // Sub title cell.
                    .append("<td>(avg)</td>")
                    .append("</tr>")
                    .append("</table>")
                    .append("</th>")
                    .toString());
        }

        // This column shows the overall totals for all values.  It will be displayed with
        // a lower subscript indicating that the value is an average total.
        out.println(new StringBuffer("<th>")
                // Name cell.
                .append("<table>")
                .append("<tr>")
                .append("<td><b>Total</b></td>")
                .append("</tr>")
                .append("<tr>")
                // Sub title cell.
                .append("<td>(avg)</td>")
                .append("</tr>")
                .append("</table>")
                .append("</th>")
                .toString());

        // Inception date column.
        out.println("<th>Since</th>");
    }
}
