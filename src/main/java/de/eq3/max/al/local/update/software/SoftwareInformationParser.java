/*
 * Spring component that builds an ISoftwareInformation from a list whose first value is a remote
 * version and whose third is a download URL; the second value is not read. It flags an update when
 * the remote version ranks above the locally configured one.
 */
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
        // The local version comes from the injected configuration and is split the same way as the
        // remote one.
        String softwareVersion = localConfiguration.getMaxSoftwareVersion();
        // Versions are compared part by part, left to right, as numbers: "2.0.0" ranks above "1.10.0".
        String[] versionRemote = values.get(0).split("[.]");
        String[] versionLocal = softwareVersion.split("[.]");
        int comparison = 0;
        // Stops at the first differing part. Parts past the shorter version are ignored, so "1.2"
        // and "1.2.1" compare equal. A non-numeric part makes parseInt throw
        // NumberFormatException.
        for (int i = 0; comparison == 0 && i < Math.min(versionRemote.length, versionLocal.length); i++) {
            comparison = Integer.compare(Integer.parseInt(versionRemote[i]), Integer.parseInt(versionLocal[i]));
        }
        // Equal versions give no update. For example, remote "1.10.0" against local "1.9.3" first
        // differs at the second part, and 10 > 9, so this is true.
        softwareInformation.setUpdateAvailable(comparison > 0);
        softwareInformation.setDownloadURL(values.get(2));
        return softwareInformation;
    }

}
