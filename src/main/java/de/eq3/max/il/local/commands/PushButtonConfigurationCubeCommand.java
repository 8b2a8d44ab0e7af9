/*
 * Sends the cube a push button's two key modes as one line, "w:" followed by the Base64 of a
 * two-byte array, then reads the acknowledgement through readAcknowledge.
 * setPushButtonConfiguration has to be called before execute.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends "w:<Base64 of the modes of the push button's two keys>".
 */
public class PushButtonConfigurationCubeCommand extends CubeConnectionCommand {

    private PushButtonConfiguration pushButtonConfiguration;

    public void setPushButtonConfiguration(final PushButtonConfiguration pushButtonConfiguration) {
        this.pushButtonConfiguration = pushButtonConfiguration;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        // Each mode is cast to a byte, so only its low eight bits reach the cube. The first key's
        // mode goes in byte 0 and the second's in byte 1.
        final byte[] modes = new byte[] { (byte) pushButtonConfiguration.getFirstKeyMode(), (byte) pushButtonConfiguration.getSecondKeyMode() };
        context.getWriter().write("w:" + Conversion.encodeBase64(modes) + "\r\n");
        context.getWriter().flush();
        readAcknowledge(context);
    }
}
