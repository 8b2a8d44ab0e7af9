/*
 * Performs no I/O. Execute wraps the context's raw cube state in a fresh MaxCubeState, and
 * getMaxCubeState returns that object, or null until execute has run.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.MaxCubeState;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

public class FetchGatewayStateCubeCommand extends CubeConnectionCommand {

    private IMaxCubeState maxCubeState = null;

    public IMaxCubeState getMaxCubeState() {
        return maxCubeState;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        maxCubeState = new MaxCubeState();
        maxCubeState.setRawState(context.getRawCubeState());
    }
}
