/*
 * Base of the configuration tree that records the composite holding each component.
 */
package cat.cis.tuf.server.tools.xmlconfig;

public abstract class ConfigComponent
{
	private ConfigComponent parent;
	
public ConfigComponent getParent()
{
	return parent;
}
protected void setParent(ConfigComponent aComposite)
{
	this.parent = aComposite;
}
}
