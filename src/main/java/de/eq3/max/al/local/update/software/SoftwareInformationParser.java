package de.eq3.max.al.local.update.software;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;
import de.eq3.max.al.local.core.ILocalConfiguration;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("softwareInformationParser")
public class SoftwareInformationParser implements ISoftwareInformationParser {

    // ---------------------------------------------------------------------------
    // fields
    // ---------------------------------------------------------------------------

    @Autowired
    private ILocalConfiguration localConfiguration;

    // ---------------------------------------------------------------------------
    // ISoftwareInformationParser
    // ---------------------------------------------------------------------------

    @Override
    public ISoftwareInformation parseSoftwareInformationList(List<String> values) {
        SoftwareInformation softwareInformation = new SoftwareInformation();
        softwareInformation.setVersion(values.get(0));
        String softWareVersion = localConfiguration.getMaxSoftwareVersion();
        // Versions are compared as integers after the dots are removed, so "1.2.3" becomes 123.
        // This only orders versions correctly when both have the same number of digits per part:
        // "1.10.0" (1100) ranks above "2.0.0" (200).
        String versionRemote = values.get(0).replaceAll("[.]", "");
        String versionLocal = softWareVersion.replaceAll("[.]", "");
        // A non-numeric part throws NumberFormatException.
        int vRemote = Integer.parseInt(versionRemote);
        int vLocal = Integer.parseInt(versionLocal);
        softwareInformation.setUpdateAvailable(vLocal < vRemote);
        softwareInformation.setDownloadURL(values.get(2));
        return softwareInformation;
    }

}
