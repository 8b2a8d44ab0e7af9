package de.eq3.max.al.local.update.status;

import de.eq3.max.al.core.update.UpdateStatusInfo;

/**
 * Finished status for when no update process is active. It reports EndUpdate as its info.
 */
public class InvalidUpdateStatus extends UpdateStatus {
	private static InvalidUpdateStatus instance = null;

	private InvalidUpdateStatus() {
		super(UpdateStatusInfo.EndUpdate);
	}

	/**
	 * Gets a finished status standing for no active update process.
	 * 
	 * @return instance of InvalidUpdateStatus
	 */
	public static InvalidUpdateStatus getInstance() {
		// Each call creates and returns a new object, so callers must not compare results by
		// identity.
		synchronized (InvalidUpdateStatus.class) {
			instance = new InvalidUpdateStatus();
		}

		return instance;
	}

	public boolean isFinished() {
		return true;
	}

	public String toString() {
		return "INVALID";
	}
}
