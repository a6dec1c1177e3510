package cat.cis.tuf.server.tools.xmlconfig;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class VirtualHost extends ConfigComposite
{
	private ArrayList aliasList;
	
	public VirtualHost()
	{
		super();
		aliasList = new ArrayList();
	}

/**
 * Adds an alias.
 * @param alias The alias to add
 */
public void addAlias(String alias)
{
	aliasList.add(alias);
}

	public String getAlias()
	{
		// Use the last alias in the list; port 443 means https.
		String alias = (String)aliasList.get(aliasList.size() - 1);
		
		StringTokenizer st = new StringTokenizer(alias, ":");
		
		String host = st.nextToken();
		
		StringBuffer sb = new StringBuffer();
		
		if (st.hasMoreTokens() && Integer.parseInt(st.nextToken()) == 443)
			sb.append("https://");
		else
			sb.append("http://");
			
		sb.append(host);
		
		return sb.toString();
	}
}
