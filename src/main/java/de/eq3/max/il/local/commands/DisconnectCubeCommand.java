/*
 * Sends "q:" and expects the cube to close the stream, so that readLine returns null; any reply
 * line raises CubeCommunicationFailedException. The finally block shuts the context down whether
 * the exchange succeeds or throws.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

public class DisconnectCubeCommand extends CubeConnectionCommand {

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        try {
            context.getWriter().write("q:\r\n");
            context.getWriter().flush();
            final String command = context.getReader().readLine();
            if (command != null) {
                throw new CubeCommunicationFailedException("disconnect expected");
            }
        } finally {
            context.shutdown();
        }
    }
}
