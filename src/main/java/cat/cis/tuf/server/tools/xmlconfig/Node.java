/*
 * Holds the configuration's application servers and offers them ordered by name.
 */
package cat.cis.tuf.server.tools.xmlconfig;

import cat.cis.tuf.common.util.sorting.Sorter;
import cat.cis.tuf.common.util.sorting.StringComparator;

import java.util.Iterator;

public class Node extends ConfigComposite
{
public Node()
{
	super();
}
	public void add(ConfigComponent component)
	{
		super.add(component);
	}
	public Iterator getAppServers()
	{
			try
			{
				// Sorts through Sorter using getName and a string comparator, and if anything
				// throws, the children come back in insertion order.
				Sorter sorter = new Sorter(EnterpriseApplication.class
				,"getName", new StringComparator(), true);
				
				return sorter.sort(getChildren()).iterator();
			}
			catch (Exception e)
			{
				return getChildren().iterator();
			}

	}
}
