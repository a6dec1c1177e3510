package cat.cis.tuf.server.tools.marktime;

/**
 * Scheduled task body that writes the timer's data to the enabled console streams on each run.
 */
public class MarkTimeJob
  implements Runnable
{
    private MarkTimer markTimer = null;

  public MarkTimeJob()
  {
  }//MarkTimeJob


  public MarkTimeJob(MarkTimer timer)
  {
    this.markTimer = timer;
  }//MarkTimeJob


/** Obtains an instance of a MarkTimer
 *
 * @return a timer instance.
 */
  protected MarkTimer getMarkTimer()
  {
    // With no timer, or a null one, the NullMarkTimer is used, and it writes nothing.
    if(this.markTimer == null)
    {
      this.markTimer = new NullMarkTimer();
    }//end if

    return this.markTimer;
  }//getMarkTimer()


/** Records information to TUF log files based on the timer selected.
 *
 */
  public void run()
  {
    // The data is read once so that stdout and stderr get the same timestamp.
    String data = getMarkTimer().getData();

    if(getMarkTimer().getStdOut())
    {
      System.out.println(data);
    }//end if

    if(getMarkTimer().getStdErr())
    {
      System.err.println(data);
    }//end if
  }//run

}//MarkTimeJob
