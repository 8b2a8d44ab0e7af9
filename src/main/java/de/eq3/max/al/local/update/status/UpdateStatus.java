package de.eq3.max.al.local.update.status;

import de.eq3.max.al.core.update.IUpdateStatus;
import de.eq3.max.al.core.update.UpdateException;
import de.eq3.max.al.core.update.UpdateStatusInfo;

/**
 * Base update status. It is unfinished and error-free unless a subclass overrides that.
 */
public class UpdateStatus implements IUpdateStatus {
	/**
	 * Information about update status.
	 */
	private UpdateStatusInfo info;

	public UpdateStatus(UpdateStatusInfo uInfo) {
		this.info = uInfo;
	}

	/**
	 * Decides when to stop update
	 * 
	 * @return true => Finished
	 */
	public boolean isFinished() {
		return false;
	}

	/**
	 * Gets number of steps, one for each update status info.
	 */
	public int getSteps() {
		// Total step count equals the number of UpdateStatusInfo constants, so reordering or
		// adding constants shifts every progress value.
		return UpdateStatusInfo.values().length;
	}

	/**
	 * Gets the current step, counted from 0 by the order of the update status info.
	 */
	public int getCurrentStep() {
		// Step index is the enum ordinal. For example, a status whose info is the third constant
		// reports 2.
		return info.ordinal();
	}

	/**
	 * Gets information about update status.
	 * 
	 * @return information about update status
	 */
	public UpdateStatusInfo getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return info.toString();
	}

	@Override
	public boolean hasError() {
		return false;
	}

	@Override
	public UpdateException getError() {
		return null;
	}
}
