package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.registry.PropertyFileConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.DefaultPlatformUtilityImpl;

/**
 * Shows how the directory is mapped: the schema files of the CWS and CGDS directories.
 */
public class DirectoryWebServicesMappingService extends ServiceAdaptor {

    public String getDescription() {

        return "Directory Web Services Mapping";
    }

    public void initialize(Object obj) {

        // Each item shows one schema file, the CWS schema's before the CGDS schema's.
        addConfigurationItem(new PropertyFileConfigurationItem(DefaultPlatformUtilityImpl.getInstance().getCWSSchemaName()));
        addConfigurationItem(new PropertyFileConfigurationItem(DefaultPlatformUtilityImpl.getInstance().getCDGSSchemaName()));
        super.initialize(obj);
    }
}
