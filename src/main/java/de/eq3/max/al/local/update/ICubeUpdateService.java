/*
 * Contract for starting a cube firmware update by serial number, which may throw
 * UpdateAlreadyInProgressException, and for reading an update status.
 */
package de.eq3.max.al.local.update;

import de.eq3.max.al.core.update.IUpdateStatus;

public interface ICubeUpdateService {

    // ---------------------------------------------------------------------------
    // public operations
    // ---------------------------------------------------------------------------

    IUpdateStatus performUpdate(String serialNumber) throws UpdateAlreadyInProgressException;

    IUpdateStatus getStatus();

}
