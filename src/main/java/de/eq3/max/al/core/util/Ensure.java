package de.eq3.max.al.core.util;

/**
 * Throws IllegalStateException, not ValidationException.
 */
public class Ensure {

	/**
	 * Throws IllegalStateException with the message when the condition does not hold.
	 */
	public static void ensure(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}
