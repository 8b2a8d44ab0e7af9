/*
 * Sends "l:" and reads one reply line. If the line starts with "L:", everything after the prefix
 * is kept unparsed for getDeviceList. Otherwise CubeCommunicationFailedException is raised and the
 * list keeps its earlier value, which is empty on a new command.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

public class ListDevicesCubeCommand extends CubeConnectionCommand {

    private String deviceList = "";

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("l:");
        context.getWriter().write("\r\n");
        context.getWriter().flush();
        final String line = context.getReader().readLine();
        if (line.startsWith("L:")) {
            deviceList = line.substring(2);
        } else { throw new CubeCommunicationFailedException("device list expected"); }

    }

    public String getDeviceList() {
        return deviceList;
    }
}
