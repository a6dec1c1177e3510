package cat.cis.tuf.server.tools.marktime;

import java.sql.Timestamp;

/**
 * Timer whose data is the current time set between dashed rules.
 */
public class DefaultMarkTimer
  extends AbstractMarkTimer
{

/** Obtain a delimited timestamp for inclusion in the logs.
 *
 * @return String with timestamp and some delimiting characters.
 */
  public String getData()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\n----------------------- ");
    // Timestamp prints as yyyy-mm-dd hh:mm:ss.fffffffff in the JVM's default time zone.
    sb.append(new Timestamp(System.currentTimeMillis()));
    sb.append(" -----------------------\n\n");

    return sb.toString();
  }//getData

}//DefaultMarkTimer
