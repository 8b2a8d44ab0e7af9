/*
 * Sets the cube's state reporting interval. It sends "i:" with the interval and a fixed token,
 * both as 32-bit hex from Conversion.toHex32 and separated by a comma. It then waits for the
 * acknowledgement through readAcknowledge.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

public class IntervalCubeCommand extends CubeConnectionCommand {

    /**
     * Always sent as the second field, with a value of zero.
     */
    private static final int TOKEN = 0;

    private final int interval;

    public int getInterval() {
        return interval;
    }

    public IntervalCubeCommand(final int newInterval) {
        interval = newInterval;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        final String command = new StringBuilder()
                .append("i:")
                .append(Conversion.toHex32(interval))
                .append(",")
                .append(Conversion.toHex32(TOKEN))
                .append("\r\n")
                .toString();
        context.getWriter().write(command);
        context.getWriter().flush();
        readAcknowledge(context);
    }
}
