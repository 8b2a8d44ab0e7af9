/*
 * Asks the cube for its NTP servers with the line "f:" and stores the text after "F:" in the reply
 * line, which getNTPServers returns. That value is null until an execute succeeds.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends "f:" and keeps the body of the "F:" reply, the cube's NTP servers.
 */
public class QueryNTPServerCommand extends CubeConnectionCommand {

    private String ntpServers;

    public String getNTPServers() {
        return ntpServers;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("f:\r\n");
        context.getWriter().flush();
        final String line = context.getReader().readLine();
        // For example, "F:a,b" stores "a,b". A reply without that prefix throws
        // CubeCommunicationFailedException.
        if (line.startsWith("F:")) {
            ntpServers = line.substring(2);
        } else { throw new CubeCommunicationFailedException("NTP servers expected"); }
    }
}
