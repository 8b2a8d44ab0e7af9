/*
 * Requests one device's configuration by sending "c:" with the radio address as 24-bit hex, then
 * reads one reply line. From a "C:" line it keeps the second comma-separated field after the
 * prefix; any other reply raises CubeCommunicationFailedException.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

public class GetConfigurationCubeCommand extends CubeConnectionCommand {

    public int radioAddress = 0;

    public String configuration = "";


    public void setRadioAddress(int radioAddress) {
        this.radioAddress = radioAddress;
    }

    public String getConfiguration() {
        return configuration;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("c:");
        context.getWriter().write(Conversion.toHex24(radioAddress));
        context.getWriter().write("\r\n");
        context.getWriter().flush();
        final String line = context.getReader().readLine();
        if (line.startsWith("C:")) {
            // e.g. "C:0a1b2c,ABCD" yields "ABCD"; the first field is discarded.
            configuration = line.substring(2).split(",")[1];
        } else { throw new CubeCommunicationFailedException("configuration expected"); }

    }
}
