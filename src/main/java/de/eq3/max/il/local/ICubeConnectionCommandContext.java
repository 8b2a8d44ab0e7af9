/*
 * Gives a command's execute method what it needs from one cube connection: the text reader and
 * writer, the raw cube state, the inclusion-mode flag, shutdown and the cube's identity values.
 */
package de.eq3.max.il.local;

import de.eq3.max.al.core.cubestate.IRawCubeState;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface ICubeConnectionCommandContext {

    BufferedReader getReader();

    BufferedWriter getWriter();

    IRawCubeState getRawCubeState();

    void setInclusionMode(boolean value);

    boolean isInclusionMode();

    void shutdown();

    String getSerialNumber();

    int getRadioAddress();

    int getFirmwareVersion();
}
