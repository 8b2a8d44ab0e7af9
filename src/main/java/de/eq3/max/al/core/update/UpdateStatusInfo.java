package de.eq3.max.al.core.update;

/**
 * The steps of a firmware update in the order they run; the ordinal is the step number.
 */
public enum UpdateStatusInfo {
	/**
	 * Reordering these changes the step numbers reported.
	 */
	BeginUpdate, ParseFirmwareFile, EnterBootloader, InitUpdate, WriteFrame, Reboot, EndUpdate
}
