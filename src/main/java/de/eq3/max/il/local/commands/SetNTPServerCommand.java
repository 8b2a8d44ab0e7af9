/*
 * Joins the two server names with a comma and sends them after "f:". The single reply line must be
 * exactly "F:" followed by the same text, or CubeCommunicationFailedException is thrown.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends "f:<first>,<second>"; the cube answers "F:" with the servers it keeps.
 */
public class SetNTPServerCommand extends CubeConnectionCommand {

    private final String ntpServers;

    public SetNTPServerCommand(final String ntpServer1, final String ntpServer2) {
        // For example, "a" and "b" become "a,b". A null name is joined as the text null.
        this.ntpServers = ntpServer1 + "," + ntpServer2;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("f:" + ntpServers + "\r\n");
        context.getWriter().flush();
        final String line = context.getReader().readLine();
        // The comparison is exact, so a reply listing other servers, another order or other
        // spacing also fails.
        if (!line.equals("F:" + ntpServers)) {
            throw new CubeCommunicationFailedException("NTP servers not set");
        }
    }
}
