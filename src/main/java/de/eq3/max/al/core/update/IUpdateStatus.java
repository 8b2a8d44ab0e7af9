package de.eq3.max.al.core.update;

/**
 * The progress of a firmware update as reported to its handler.
 */
public interface IUpdateStatus {

	boolean isFinished();

	int getSteps();

	/**
	 * Counts up towards getSteps.
	 */
	int getCurrentStep();

	UpdateStatusInfo getInfo();

	boolean hasError();

	/**
	 * Meaningful only when hasError is true.
	 */
	UpdateException getError();
}
