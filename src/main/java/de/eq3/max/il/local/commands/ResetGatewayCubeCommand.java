package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends "a:", which makes the cube forget its devices, metadata and settings.
 */
public class ResetGatewayCubeCommand extends CubeConnectionCommand {

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        // Takes no argument; only the acknowledgement read below confirms the reset.
        context.getWriter().write("a:\r\n");
        context.getWriter().flush();
        readAcknowledge(context);
    }
}
