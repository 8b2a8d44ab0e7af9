/*
 * Sends one device radiogram as its op code followed by the Base64 payload, then reads the "S:"
 * status line. The line's three comma-separated fields become a MaxCubeAirtimeStatus: duty cycle
 * in hex, discarded flag, and free memory slots in hex. A status marked discarded raises
 * CubeCommunicationFailedException only after the status has been stored, so getActualStatus can
 * still return it. Malformed replies raise InvalidArgumentsException.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.local.validators.exceptions.InvalidArgumentsException;
import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

public class DeviceSendCommand extends CubeConnectionCommand {

    private final static Logger log = Logger.getLogger(DeviceSendCommand.class);
    private final IDeviceRadiogram deviceRadiogram;
    private MaxCubeAirtimeStatus actualStatus;

    public DeviceSendCommand(final IDeviceRadiogram deviceRadiogram) {
        this.deviceRadiogram = deviceRadiogram;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        final String request = deviceRadiogram.getOpCode() + Conversion.encodeBase64(deviceRadiogram.getPayload()) + "\r\n";
        context.getWriter().write(request);
        context.getWriter().flush();
        final String command = context.getReader().readLine();
        // A reply without the "S:" prefix aborts with InvalidArgumentsException before any
        // parsing.
        assertTrue(command.startsWith("S:"), "S: expected");
        parseStatus(command);
        if (actualStatus.isCommandDiscarded()) {
            throw new CubeCommunicationFailedException("Command discarded");
        }
    }

    /**
     * e.g. "S:0A,0,1F" splits into "0A", "0" and "1F", giving duty cycle 10, not discarded, and 31
     * free memory slots.
     */
    private void parseStatus(final String command) throws NumberFormatException {
        final String[] args = getArgs(command);
        assertTrue(args.length == 3, "invalid arguments");
        final int dutyCycle = Integer.parseInt(args[0], 16);
        // Only the first character counts: '1' means discarded, anything else means not discarded.
        final boolean commandDiscarded = args[1].charAt(0) == '1';
        final int freeMemorySlot = Integer.parseInt(args[2], 16);
        log.info(String.format("DutyCycle:%d, FreeMemorySlot:%d, CommandDiscarded:%b", dutyCycle, freeMemorySlot, commandDiscarded));
        // The cube date stays null here; getActualStatus fills it in later.
        actualStatus = new MaxCubeAirtimeStatus(dutyCycle, commandDiscarded, freeMemorySlot, null);
    }

    /**
     * Drops the two-character prefix before splitting at commas.
     */
    private String[] getArgs(final String command) {
        if (command.length() > 2) {
            return command.substring(2).split(",");
        }
        return null;
    }

    private void assertTrue(boolean condition, final String message) {
        if (!condition) {
            throw new InvalidArgumentsException(message);
        }
    }

    /**
     * Sets the date on the stored status object itself and returns that same instance. Execute
     * must have parsed a status first.
     */
    public MaxCubeAirtimeStatus getActualStatus(Date cubeDate) {
        actualStatus.setCubeDate(cubeDate);
        return actualStatus;
    }
}
