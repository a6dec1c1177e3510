package cat.cis.tuf.server.tools.histo;

import cat.cis.tuf.common.connector.ldap.v2.histo.Histogram;
import cat.cis.tuf.common.connector.ldap.v2.histo.HistogramBin;
import cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowHistogram;

import java.io.PrintWriter;

/**
 * This class represents a class that formats a time histogram for display.
 */
public class TimeHistoFormatter extends AbstractHistoFormatter {


    /**
     * The constructor.
     * @param newHeader the statistic's (e.g., bytes, sec, etc.) type
     */
    public TimeHistoFormatter (String newHeader) {
        super(newHeader);
    }

    /* (non-Javadoc)
     * @see cat.cis.tuf.server.tools.histo.AbstractHistoFormatter#formatTableHeader(cat.cis.tuf.common.connector.ldap.v2.histo.MultiRowHistogram, java.io.PrintWriter)
     */
    protected void formatTableHeader (
            final MultiRowHistogram histo,
            final PrintWriter out) {

        // Eight headers follow the type column: five bin columns, then the average, the total and
        // the inception date. A histogram must therefore have exactly five bins for its row to
        // line up.
        out.println("<th>Last 10 minutes</th>" + "<th>Last 30 minutes</th>" + "<th>Last hour</th>"
                + "<th>Last 8 hours</th>" + "<th>Last 24 hours</th>" + "<th>Average per hour</th>"
                + "<th>Total</th>" + "<th>Since</th>");
    }

    /*
     * (non-Javadoc)
     * @see cat.cis.tuf.server.tools.histo.AbstractHistoFormatter#formatBin(cat.cis.tuf.common.connector.ldap.v2.histo.HistogramBin, java.io.PrintWriter)
     */
    protected void formatBin (final HistogramBin bin, final PrintWriter out) {
        // The raw bin value is printed with no formatting and no handling of empty bins.
        out.println("<td>" + bin.getValue() + "</td>");
    }

    /**
     * This method formats an average value cell representing an overall stats column.  It first
     * formats the average value cell and then it formats the parent's total column.
     * @param histo The histogram to format.
     * @param out The PrintWriter used to write the formatted output.
     */
    public void formatHistogramTotal (Histogram histo, PrintWriter out) {

        // The average cell must come before the inherited total cell to match the header order.
        // This average is printed unformatted, while the total cell shows it again through
        // formatDouble.
        out.println("<td>" + histo.getAverageValue() + "</td>");

        super.formatHistogramTotal(histo, out);
    }
}
