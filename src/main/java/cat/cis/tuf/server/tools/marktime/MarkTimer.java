package cat.cis.tuf.server.tools.marktime;

/** The interface definition for the mark time service.
 *
 */
public interface MarkTimer
{

/** Reports value of the property controlling the inclusion of time marked data
 * in the stderr log stream.
 *
 * @return boolean value of property controlling the inclusion of time marked
 *                 data in stderr.
 */
  public boolean getStdErr();


/** Reports value of the property controlling the inclusion of time marked data
 * in the stdout log stream.
 *
 * @return boolean value of property controlling the inclusion of time marked
 *                 data in stdout.
 */
  public boolean getStdOut();


/** Sets the property controlling whether the time marked data is also
 * written to the stderr log stream.
 *
 * @param option Determines if the timestamp is also written to stderr.
 *
 */
  public void setStdErr(boolean option);


/** Sets the property controlling whether the time marked data is also
 * written to the stdout log stream.
 *
 * @param option Determines if the timestamp is also written to stdout.
 *
 */
  public void setStdOut(boolean option);


/** Obtain working data for inclusion in the logs.
 *
 * @return String data to be included in the logs.
 */
  public String getData();

}//MarkTimer
