package de.eq3.max.al.core.cubestate;

import java.time.DayOfWeek;

/**
 * When a daylight-saving period starts: its name, month, day of week and hour, and its offset to UTC
 * in seconds.
 */
public class DaylightSavingConfiguration {

	private final String name;
	private final int month;
	private final DayOfWeek dayOfWeek;
	private final int hourOfDay;
	/**
	 * Seconds, so a one-hour offset is 3600.
	 */
	private final int offsetToUTC;

	/**
	 * Values are stored as given; no range is checked.
	 */
	public DaylightSavingConfiguration(String name, int month, DayOfWeek dayOfWeek, int hourOfDay, int offsetToUTC) {
		this.name = name;
		this.month = month;
		this.dayOfWeek = dayOfWeek;
		this.hourOfDay = hourOfDay;
		this.offsetToUTC = offsetToUTC;
	}

	public String getName() {
		return this.name;
	}

	public int getMonth() {
		return this.month;
	}

	public DayOfWeek getDayOfWeek() {
		return this.dayOfWeek;
	}

	public int getHourOfDay() {
		return this.hourOfDay;
	}

	public int getOffsetToUTC() {
		return this.offsetToUTC;
	}
}
