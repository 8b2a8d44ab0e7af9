package de.eq3.max.al.core.cubestate;

import java.util.Date;

/**
 * The cube's answer to a radiogram: its duty cycle, whether it discarded the radiogram and its free
 * memory slots, with the cube's date.
 */
public class MaxCubeAirtimeStatus {

	private final int dutyCycle;
	/**
	 * True when the cube did not send the radiogram.
	 */
	private final boolean commandDiscarded;
	private final int freeMemorySlot;
	/**
	 * Not final, so setCubeDate can replace it after construction.
	 */
	private Date cubeDate;

	public MaxCubeAirtimeStatus(int dutyCycle, boolean commandDiscarded, int freeMemorySlot, Date cubeDate) {
		this.dutyCycle = dutyCycle;
		this.commandDiscarded = commandDiscarded;
		this.freeMemorySlot = freeMemorySlot;
		this.cubeDate = cubeDate;
	}

	public int getDutyCycle() {
		return this.dutyCycle;
	}

	public boolean isCommandDiscarded() {
		return this.commandDiscarded;
	}

	public int getFreeMemorySlot() {
		return this.freeMemorySlot;
	}

	public Date getCubeDate() {
		return this.cubeDate;
	}

	public void setCubeDate(Date cubeDate) {
		this.cubeDate = cubeDate;
	}
}
