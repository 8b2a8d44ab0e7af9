/*
 * Sends a "d:" request carrying the encrypted text and reads one reply line. When the reply starts
 * with "D:", the text after the first colon becomes the value returned by getDecryptedContent;
 * otherwise that value is left as it was, null on a fresh command.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;
import java.util.StringTokenizer;

public class AESDecryptCubeCommand extends CubeConnectionCommand {

    private String plainContent;
    private final String encryptedContent;

    public AESDecryptCubeCommand(final String encryptedContent) {
        this.encryptedContent = encryptedContent;
    }

    public String getDecryptedContent() {
        return plainContent;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        context.getWriter().write("d:" + encryptedContent + "\r\n");
        context.getWriter().flush();
        final String command = context.getReader().readLine();
        if (command.startsWith("D:")) {
            plainContent = getOpCodeBody(command);
        }
    }

    /**
     * Returns the second colon-separated token, or null when there is none; e.g. "D:abc" gives
     * "abc", while "D:" gives null because StringTokenizer skips empty tokens, and "D:a:b" gives
     * only "a".
     */
    private String getOpCodeBody(final String command) {
        final StringTokenizer tokenizer = new StringTokenizer(command, ":");
        tokenizer.nextToken();
        return tokenizer.hasMoreElements() ? tokenizer.nextToken() : null;
    }
}
