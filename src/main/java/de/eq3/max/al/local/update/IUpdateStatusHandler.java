/*
 * Callback that CubeUpdater invokes for each reported update step.
 */
package de.eq3.max.al.local.update;

import de.eq3.max.al.core.update.IUpdateStatus;

public interface IUpdateStatusHandler {

    void onUpdateStatus(IUpdateStatus args);

}
