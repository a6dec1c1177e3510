package cat.cis.tuf.server.tools.marktime;

/** Act of recording informational timestamp data for the sake of tracking when
 * activity occurred in the later reviewing of log file entries.
 *
 */
public abstract class AbstractMarkTimer
  implements MarkTimer
{
    /**
     * Both flags start false, so a timer writes to neither stream until a setter turns one on.
     * Subclasses may override the getters and ignore these fields.
     */
    private boolean stderr = false;
    private boolean stdout = false;

/** Reports value of the property controlling the inclusion of time marked data
 * in the stderr log stream.
 *
 * @return boolean value of property controlling the inclusion of time marked
 *                 data in stderr.
 */
  public boolean getStdErr()
  {
    // Returns whatever setStdErr last stored, or false if it was never called.
    return this.stderr;
  }//getStdErr()


/** Reports value of the property controlling the inclusion of time marked data
 * in the stdout log stream.
 *
 * @return boolean value of property controlling the inclusion of time marked
 *                 data in stdout.
 */
  public boolean getStdOut()
  {
    return this.stdout;
  }//getStdOut()


/** Obtain working data for inclusion in the logs.
 *
 * @return String data to be included in the logs.
 */
  public abstract String getData();


/** Sets the property controlling whether the time marked data is also
 * written to the stderr log stream.
 *
 * @param option Determines if the timestamp is also written to stderr.
 *
 */
  public void setStdErr(boolean option)
  {
    this.stderr = option;
  }//setStdErr()


/** Sets the property controlling whether the time marked data is also
 * written to the stdout log stream.
 *
 * @param option Determines if the timestamp is also written to stdout.
 *
 */
  public void setStdOut(boolean option)
  {
    this.stdout = option;
  }//setStdOut()

} //AbstractMarkTimer
