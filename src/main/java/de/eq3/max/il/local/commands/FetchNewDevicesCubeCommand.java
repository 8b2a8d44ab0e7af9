/*
 * Runs one step of device inclusion. Outside inclusion mode it sends "n:" with the configured
 * timeout as 16-bit hex and sets the context flag; if the holder then has no new devices, it reads
 * one reply line. Already in inclusion mode, it only reads one line. An "N:" line with a body
 * becomes the result of getNewDevices, an empty body clears inclusion mode, and anything else
 * raises InvalidArgumentsException. A holder must be set before execute runs outside inclusion
 * mode.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.al.local.validators.exceptions.InvalidArgumentsException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;
import java.util.StringTokenizer;

public class FetchNewDevicesCubeCommand extends CubeConnectionCommand {

    private final ILocalConfiguration configuration;
    private IMaxCubeStateHolder cubeStateHolder = null;
    private String newDevices = null;

    public FetchNewDevicesCubeCommand(final ILocalConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setCubeStateHolder(IMaxCubeStateHolder cubeStateHolder) {
        this.cubeStateHolder = cubeStateHolder;
    }

    public String getNewDevices() {
        return newDevices;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        if (context.isInclusionMode()) {
            waitForNewDevice(context);
        } else {
            enterInclusionMode(context);
            // Skips the wait when the holder already has devices, which leaves getNewDevices null
            // for this call.
            if (cubeStateHolder.getNewDevices().isEmpty()) {
                waitForNewDevice(context);
            }
        }
    }

    private void enterInclusionMode(ICubeConnectionCommandContext context) throws IOException {
        final String command = "n:" + Conversion.toHex16(configuration.getInclusionModeTimeoutSeconds()) + "\r\n";
        context.getWriter().write(command);
        context.getWriter().flush();
        // The flag is set right after the request is flushed, without waiting for a reply, so the
        // next call reads lines instead of sending "n:" again.
        context.setInclusionMode(true);
    }

    private void waitForNewDevice(ICubeConnectionCommandContext context) throws IOException {
        final String command = context.getReader().readLine();
        // A null line at end of stream falls into the else branch and is reported as unexpected.
        if (command != null && command.startsWith("N:")) {
            final String newDevices = getOpCodeBody(command);
            if (newDevices != null) {
                this.newDevices = newDevices;
            } else {
                // An empty "N:" body ends inclusion. newDevices stays unchanged, which is null on
                // a fresh command.
                context.setInclusionMode(false);
            }
        } else {
            throw new InvalidArgumentsException("N: expected, but found " + command);
        }
    }

    private String getOpCodeBody(final String command) {
        final StringTokenizer tokenizer = new StringTokenizer(command, ":");
        tokenizer.nextToken();
        return tokenizer.hasMoreElements() ? tokenizer.nextToken() : null;
    }
}
