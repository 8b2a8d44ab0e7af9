/*
 * Immutable pair of key modes, one per key of a push button, stored as the plain ints given.
 */
package de.eq3.max.al.core.cubestate;

/**
 * The modes of the push button's two keys.
 */
public class PushButtonConfiguration {

	private final int firstKeyMode;
	private final int secondKeyMode;

	public PushButtonConfiguration(int firstKeyMode, int secondKeyMode) {
		this.firstKeyMode = firstKeyMode;
		this.secondKeyMode = secondKeyMode;
	}

	public int getFirstKeyMode() {
		return this.firstKeyMode;
	}

	public int getSecondKeyMode() {
		return this.secondKeyMode;
	}
}
