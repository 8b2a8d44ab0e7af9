/*
 * Mutable holder for a software version, its download URL and whether it is newer than the local
 * version. Callers see only the read-only ISoftwareInformation getters, while the parser fills the
 * object through the setters.
 */
package de.eq3.max.al.local.update.software;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;

public class SoftwareInformation implements ISoftwareInformation {

    // ---------------------------------------------------------------------------
    // fields
    // ---------------------------------------------------------------------------

    private String downloadURL;

    private String version;

    /**
     * SoftwareInformationParser sets this from a numeric version comparison; it is false until
     * set.
     */
    private boolean updateAvailable;

    // ---------------------------------------------------------------------------
    // ISoftwareInformation
    // ---------------------------------------------------------------------------

    @Override
    public String getDownloadURL() {
        return downloadURL;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean isUpdateAvailable() {
        return updateAvailable;
    }
    
    // ---------------------------------------------------------------------------
    // properties
    // ---------------------------------------------------------------------------

    public void setDownloadURL(String downloadURL) {
        // No check is made here; the value is stored as given.
        this.downloadURL = downloadURL;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

}
