/*
 * Lookups shared by tree nodes, each returning the match or null.
 */
package cat.cis.tuf.server.tools.xmlconfig;

public interface ConfigFinder
{
	public ApplicationServer getAppServerByName(String name);
	public WebModule getWebModuleByVirtualHostAndContextName(String virtualHost, String webContextName);

}
