package cat.cis.tuf.server.tools.xmlconfig;

/**
 * A data source of a JDBC driver, known by its name.
 */
public class DataSource extends ConfigComposite
{
}
