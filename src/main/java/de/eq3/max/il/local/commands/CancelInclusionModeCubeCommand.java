/*
 * Ends inclusion mode when the context reports it. The command sends "x:" and keeps reading lines,
 * parsing each "N:" line that carries device data through the factory and passing the result to
 * the holder. An "N:" line with no body clears the flag and ends the loop. Outside inclusion mode
 * nothing is sent. Both collaborators arrive through Spring-autowired setters and must be present
 * before a device line is handled.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class CancelInclusionModeCubeCommand extends CubeConnectionCommand {

    private IMaxCubeStateHolder cubeStateHolder;
    private IMaxCubeStateFactory cubeStateFactory;

    @Autowired
    @Qualifier("cubeStateHolder")
    public void setCubeStateHolder(IMaxCubeStateHolder cubeStateHolder) {
        this.cubeStateHolder = cubeStateHolder;
    }

    @Autowired
    @Qualifier("cubeStateFactory")
    public void setCubeStateFactory(IMaxCubeStateFactory cubeStateFactory) {
        this.cubeStateFactory = cubeStateFactory;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        if (context.isInclusionMode()) {
            context.getWriter().write("x:\r\n");
            context.getWriter().flush();
            // Lines that do not start with "N:" are read and ignored. The loop ends only once
            // isInclusionMode returns false.
            while (context.isInclusionMode()) {
                final String command = context.getReader().readLine();
                if (command.startsWith("N:")) {
                    final String newDevices = getOpCodeBody(command);
                    if (newDevices != null) {
                        final List<INewDevice> newDeviceList = cubeStateFactory.parseNewDevices(newDevices);
                        cubeStateHolder.setNewDevices(newDeviceList);
                    } else {
                        // An empty "N:" body marks the end of inclusion. The flag is cleared
                        // before returning so that later commands see normal mode.
                        context.setInclusionMode(false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the second colon-separated token, or null when the line is just "N:" because
     * StringTokenizer skips empty tokens.
     */
    private String getOpCodeBody(final String command) {
        final StringTokenizer tokenizer = new StringTokenizer(command, ":");
        tokenizer.nextToken();
        return tokenizer.hasMoreElements() ? tokenizer.nextToken() : null;
    }
}
