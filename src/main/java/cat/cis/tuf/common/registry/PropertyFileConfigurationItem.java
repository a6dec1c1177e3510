package cat.cis.tuf.common.registry;

import cat.cis.tuf.common.util.TUFUtils;

/**
 * A configuration file of the application: its value is where the file is loaded from.
 */
public class PropertyFileConfigurationItem extends ConfigurationItem {

    public PropertyFileConfigurationItem(String fileName) {

        super(fileName, null);
    }

    public Object getValue() {

        // The file is located on each read, not once; a null location shows as "not found".
        String location = TUFUtils.getInstance().locateResource(getName());
        return location == null ? "not found" : location;
    }
}
