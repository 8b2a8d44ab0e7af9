/*
 * Sends the URL as "u:" plus the Base64 of its bytes and waits for the acknowledgement. The url
 * field starts empty until setUrl replaces it.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends "u:<Base64 of the URL>", the portal URL the cube talks to.
 */
public class SetUrlCommand extends CubeConnectionCommand {

    private String url = "";

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        // getBytes uses the platform's default charset, so how non-ASCII characters are encoded
        // depends on it.
        context.getWriter().write("u:" + Conversion.encodeBase64(url.getBytes()) + "\r\n");
        context.getWriter().flush();
        readAcknowledge(context);
    }
}
