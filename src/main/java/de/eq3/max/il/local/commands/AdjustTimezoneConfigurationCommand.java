/*
 * Builds a binary time zone record from a winter and a summer DaylightSavingConfiguration and
 * Base64-encodes it. The record goes out in one "v:" line, optionally followed by the NTP UTC
 * seconds in hex. The command then waits for the acknowledgement through the inherited
 * readAcknowledge.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AdjustTimezoneConfigurationCommand extends CubeConnectionCommand {

    private final DaylightSavingConfiguration summerTime;
    private final DaylightSavingConfiguration winterTime;
    private final int ntpUTCSeconds;

    public AdjustTimezoneConfigurationCommand(final DaylightSavingConfiguration summerTime, final DaylightSavingConfiguration winterTime, final int ntpUTCSeconds) {
        this.summerTime = summerTime;
        this.winterTime = winterTime;
        this.ntpUTCSeconds = ntpUTCSeconds;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("v:");
        context.getWriter().write(Conversion.encodeBase64(timezoneConfiguration()));
        // Zero or negative seconds leave the field out entirely; e.g. 3600 is sent as ",e10".
        if (ntpUTCSeconds > 0) {
            context.getWriter().write("," + Integer.toHexString(ntpUTCSeconds));
        }
        context.getWriter().write("\r\n");
        context.getWriter().flush();
        readAcknowledge(context);
    }

    /**
     * The winter entry is written before the summer entry. Each entry is 12 bytes when its name
     * has at most five characters, so both together give 24 bytes.
     */
    protected byte[] timezoneConfiguration() throws IOException {
        final ByteArrayOutputStream timezoneConfiguration = new ByteArrayOutputStream();
        timeZoneConfiguration(timezoneConfiguration, winterTime);
        timeZoneConfiguration(timezoneConfiguration, summerTime);
        return timezoneConfiguration.toByteArray();

    }

    /**
     * Layout: the name bytes padded with zeros to five, then month, day of week and hour, then the
     * offset as four bytes. A name longer than five characters is written in full with no padding,
     * which lengthens the entry.
     */
    protected void timeZoneConfiguration(final ByteArrayOutputStream timezoneConfiguration, final DaylightSavingConfiguration timezone) throws IOException {
        timezoneConfiguration.write(timezone.getName().getBytes());
        for (int i = timezone.getName().length(); i < 5; i++) {
            timezoneConfiguration.write(0);
        }
        timezoneConfiguration.write(timezone.getMonth());
        // The % 7 turns a value of 7 into 0 and leaves 1 to 6 unchanged.
        timezoneConfiguration.write(timezone.getDayOfWeek().getValue() % 7);
        timezoneConfiguration.write(timezone.getHourOfDay());
        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so these four writes
        // emit the offset most significant byte first; e.g. 3600 becomes 00 00 0E 10.
        timezoneConfiguration.write(timezone.getOffsetToUTC() >> 24);
        timezoneConfiguration.write(timezone.getOffsetToUTC() >> 16);
        timezoneConfiguration.write(timezone.getOffsetToUTC() >> 8);
        timezoneConfiguration.write(timezone.getOffsetToUTC());
    }

}
