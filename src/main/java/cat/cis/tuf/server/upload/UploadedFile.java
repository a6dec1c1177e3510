package cat.cis.tuf.server.upload;

/**
 * This class simply holds the data for a particular file that is
 * uploaded from a browser. It is meant to be held in a vector
 * which represents all files uploaded from a browser.
 *
 */
public class UploadedFile {

    /**
     * Raw bytes of the part, set only after the whole part has been read.
     */
    private byte[] data = null;

    /**
     * The filename attribute as sent, with surrounding quotes removed.
     */
    private String name = null;

    /**
     * Stays null when the part had no Content-Type header.
     */
    private String contentType = null;

    /**
     * The name attribute of the part's Content-Disposition header.
     */
    private String formField = null;

    /**
     * Returns the content type of this file.
     *
     * @return The content type of this file
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Returns the data comprising the file.
     *
     * @return The data comprising the file
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Returns the name of this file.
     *
     * @return The name of this file
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the content type of this file.
     *
     * @param newType   the content type
     */
    protected void setContentType(String newType) {
        contentType = newType;
    }

    /**
     * Sets the data for this file.
     *
     * @param newData       the new data
     */
    protected void setData(byte[] newData) {
        data = newData;
    }

    /**
     * Sets the name for this file.
     *
     * @param newName   the file name
     */
    protected void setName(String newName) {
        name = newName;
    }

    /**
     * Returns the name of the file form field associated with this file.
     *
     * @return The name of the file form field associated with this file
     */
    public String getFormField() {
        return formField;
    }

    /**
     * Allows the setting of the associated form field.
     *
     * @param name      the field name
     */
    public void setFormField(String name) {
        formField = name;
    }

}
