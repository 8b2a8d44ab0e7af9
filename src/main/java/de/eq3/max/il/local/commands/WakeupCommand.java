/*
 * Instances come only from wakeupRoom or wakeupDevice. These format the target as "G," plus the
 * room id through toHex8, or "D," plus the radio address through toHex24. execute sends "z:",
 * WAKEUP_SECONDS through toHex8, a comma and that target, then reads the acknowledgement.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends "z:<seconds>,G,<room>" or "z:<seconds>,D,<address>" to keep a room's or a device's radio
 * awake, and waits for the acknowledgement.
 */
public class WakeupCommand extends CubeConnectionCommand {

    /**
     * The same span is used for rooms and devices, and it is written through toHex8 like a room
     * id.
     */
    private static final int WAKEUP_SECONDS = 30;

    private final String target;

    /**
     * Private, so the target text always has one of the two forms built by the factory methods.
     */
    private WakeupCommand(final String target) {
        this.target = target;
    }

    public static WakeupCommand wakeupRoom(final int roomId) {
        return new WakeupCommand("G," + Conversion.toHex8(roomId));
    }

    public static WakeupCommand wakeupDevice(final int radioAddress) {
        return new WakeupCommand("D," + Conversion.toHex24(radioAddress));
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("z:" + Conversion.toHex8(WAKEUP_SECONDS) + "," + target + "\r\n");
        context.getWriter().flush();
        readAcknowledge(context);
    }
}
