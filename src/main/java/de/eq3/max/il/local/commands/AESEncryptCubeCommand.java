/*
 * Sends an "e:" request carrying the plain text and reads one reply line. When the reply starts
 * with "E:", the text after the first colon becomes the value returned by getEncryptedContent;
 * otherwise that value is left as it was, null on a fresh command.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;
import java.util.StringTokenizer;

public class AESEncryptCubeCommand extends CubeConnectionCommand {

    private final String plainContent;
    private String encryptedContent;

    public AESEncryptCubeCommand(final String plainContent) {
        this.plainContent = plainContent;
    }

    public String getEncryptedContent() {
        return encryptedContent;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("e:" + plainContent + "\r\n");
        context.getWriter().flush();
        final String command = context.getReader().readLine();
        if (command.startsWith("E:")) {
            encryptedContent = getOpCodeBody(command);
        }
    }

    /**
     * Returns the second colon-separated token, or null when there is none; e.g. "E:xyz" gives
     * "xyz", while "E:" gives null because StringTokenizer skips empty tokens, and "E:x:y" gives
     * only "x".
     */
    private String getOpCodeBody(final String command) {
        final StringTokenizer tokenizer = new StringTokenizer(command, ":");
        tokenizer.nextToken();
        return tokenizer.hasMoreElements() ? tokenizer.nextToken() : null;
    }
}
