package cat.cis.tuf.server.ems;

/**
 * One event read from an application's log: its text as the log holds it.
 */
public class Record
{
	private String text = null;

	public Record( String text )
	{
		this.text = text;
	}

	public String toString()
	{
		// May span several lines: the event with its continuation lines, as FileLogHandler reads
		// them.
		return text;
	}
}
