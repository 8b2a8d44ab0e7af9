/*
 * Signals a command rejected because the cube connection is in inclusion mode.
 */
package de.eq3.max.il.local;

public class CubeIsInInclusionModeException extends CubeException {
	private static final long serialVersionUID = 180089105278722641L;
	
	public CubeIsInInclusionModeException() {
		super("cube is in inclusion mode");
	}
	
}
