package cat.cis.tuf.server.tools.marktime;

/**
 * A timer that never writes. Its getters ignore the inherited flags, so setStdErr and setStdOut
 * have no effect.
 */
public class NullMarkTimer
  extends AbstractMarkTimer
{

/** Reports value of the property controlling the inclusion of time marked data
 * in the stderr log stream.
 *
 * @return boolean value of property controlling the inclusion of time marked
 *                 data in stderr.
 */
  public boolean getStdErr()
  {
    return false;
  }//getStdErr()


/** Reports value of the property controlling the inclusion of time marked data
 * in the stdout log stream.
 *
 * @return boolean value of property controlling the inclusion of time marked
 *                 data in stdout.
 */
  public boolean getStdOut()
  {
    return false;
  }//getStdOut()


/** Obtain working data for inclusion in the logs.
 *
 * @return String data to be included in the logs.
 */
  public String getData()
  {
    // An empty string, which is never printed because both getters return false.
    return "";
  }//getData()

}//NullMarkTimer
