/*
 * The final status of an update. It always sits at the EndUpdate step and holds an optional
 * UpdateException, where a null error means success. hasError, getError and toString all read that
 * one field.
 */
package de.eq3.max.al.local.update.status;

import de.eq3.max.al.core.update.UpdateException;
import de.eq3.max.al.core.update.UpdateStatusInfo;

public class EndUpdateStatusArgs extends UpdateStatus {
	private UpdateException error;

	/**
	 * Constructor for success
	 */
	public EndUpdateStatusArgs() {
		super(UpdateStatusInfo.EndUpdate);

		this.error = null;
	}

	/**
	 * Constructor for errors
	 * 
	 * @param err update error
	 */
	public EndUpdateStatusArgs(UpdateException err) {
		super(UpdateStatusInfo.EndUpdate);

		this.error = err;
	}

	public boolean hasError() {
		return this.error != null;
	}

	/**
	 * Gets error
	 * 
	 * @return error if updating failed
	 */
	public UpdateException getError() {
		return error;
	}

	/**
	 * This always returns true, unlike the base UpdateStatus, so a caller that polls statuses
	 * stops at this one.
	 */
	public boolean isFinished() {
		return true;
	}

	/**
	 * Returns the info text followed by ": success", or by ": error = " and the error's message.
	 */
	public String toString() {
		if (!this.hasError())
			return String.format("%s: success", this.getInfo().toString());

		return String.format("%s: error = %s", this.getInfo().toString(), this.getError().getMessage());
	}
}
