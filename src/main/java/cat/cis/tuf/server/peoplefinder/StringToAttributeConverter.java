package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.directory.Attribute;
import cat.cis.tuf.common.directory.PersonFactory;
import cat.cis.tuf.common.logging.WarningEvent;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* StringToAttributeConverter converts a String into a Enumeration of Attribute objects.  The String is parsed
* using the StringTokenizer class.  The constructor calls convert();
 */

public class StringToAttributeConverter
{

    /**
    * The Vector which contains Attributes.
     */

    private Vector attribVector;
    /**
     * The String to be parsed that contains the string representation of Attributes.
     */
    private String attribString;

    /**
     * Leaves the attribute list unset; call convert before getAttribList, or getAttribList will
     * throw a NullPointerException.
     */
    public StringToAttributeConverter() {
    }


    /**
     * Constructor to convert from a String to an Enumeration of Attribute objects.
     *
     * @param attribs A String containing the attribute names that are to be retrieved from any
     * subsequent queries.
     *
     * @throws AttributeException
     */
    public StringToAttributeConverter(String attribs) throws AttributeException
    {
        setAttribString(attribs);
        convert(attribs);
    }
    /**
     * Convert the <code>String</code> to an Enumeration of <code>Attribute</code> objects.
     * @param attribString String containing Attributes.
     * @return Enumeration The Enumeration of Attribute objects.
     * @throws AttributeException
     */
    public Enumeration convert(String attribString) throws AttributeException
    {
        // Each call replaces the previous list, so getAttribList reflects only the last
        // conversion.
        attribVector = new Vector();

        // Commas and spaces both separate names, and runs of them count as one break; "cn, mail"
        // gives two tokens.
        StringTokenizer st = new StringTokenizer(attribString,", ");
        while (st.hasMoreElements())
        {
            // Stops at the first unknown name and throws, leaving earlier valid attributes in the
            // vector.
            validateString(st.nextToken());
        }

        return attribVector.elements();
    }
    /**
     * Getter for an the Enumeration of Attribute objects.
     * @return Enumeration Enumeration of Attribute objects.
     */
    public Enumeration getAttribList()
    {
        // Returns a fresh enumeration each call, so the list can be read more than once.
        return attribVector.elements();
    }
    /**
     * Getter for the Attribute String.
     * @return String the attributeString.
     */
    public String getAttribString()
    {
        return attribString;
    }
    /**
     * Setter for the String that contains the list of possible Directory Attributes.
     * @param newAttribString The new Directory Attribute list.
     */
    private void setAttribString(String newAttribString)
    {
        attribString = newAttribString;
    }
    /**
     * Check the String against the list of valid Directory Attributes.
     * If the String matches, the corresponding Attribute is added to the list.
     * @param name String to be checked as an Directory Attribute.
     * @throws AttributeException
     */
    private void validateString(String name) throws AttributeException
    {
        // The name is valid only when PersonFactory returns an Attribute for it; a null result
        // means the name is rejected.
        Attribute attribute = PersonFactory.getInstance().getAttribute(name);
        if (attribute != null)
            attribVector.addElement(attribute);
        else
        {
            // The warning event is built but never passed anywhere here.
            new WarningEvent("tuf", 0, getClass().getName(), "validateString", "Invalid attribute name.");
            throw new AttributeException (" Invalid attribute name.");
        }
    }
}
