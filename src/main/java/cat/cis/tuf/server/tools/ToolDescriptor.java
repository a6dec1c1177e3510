package cat.cis.tuf.server.tools;

/**
 * ToolDescriptor This Java Bean class contains information
 * about a particular tool.  Decouples the implementation
 * of the tool locator from the boundary.
 *
 */
public class ToolDescriptor {

  /**
   * Tool description the verbose description of the tool
   **/
  private String description = null;
  /**
   * Tool url the URI to this tool
   **/
  private String url = null;

  /**
   * Constructor for ToolDescriptor
   */
  public ToolDescriptor() {
    super();
  }

  /**
   * Constructor for this ToolDescriptor
   *
   *@param desc the tool's description
   *@param url the tool's URI from the context root
   */
  public ToolDescriptor(String desc, String url) {
    // No checks are made: either value may be null.
    this();
    this.description = desc;
    // The url is taken as relative to the context root.
    this.url = url;
  }

  /**
   * getDescription accessor for the description field
   *
   *@return the current description field's value
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * getUrl accessor for the url field
   *
   *@return the current url field's value
   */
  public String getUrl() {
    return this.url;
  }

  /**
   * setDescription mutator for the description field
   *
   *@param newDescription
   */
  public void setDescription(String newDescription) {
    this.description = newDescription;
  }

  /**
   * setUrl mutator for the url field
   *
   *@param newUrl
   */
  public void setUrl(String newUrl) {
    this.url = newUrl;
  }

  /**
   * toString returns the representation of this object as a String.
   *
   *@return String
   **/
  public String toString() {
    // Gives, for example, "Log Viewer [ /servlet/x ]"; a null field prints as "null".
    return this.getDescription() + " [ " + this.getUrl() + " ]";
  }
}
