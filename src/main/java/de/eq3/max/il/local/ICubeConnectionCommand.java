package de.eq3.max.il.local;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * Command pattern for CubeConnection commands
 */
public interface ICubeConnectionCommand {

    /**
     * Executes the command on the given CubeConnection
     *
     * @param context
     * @throws IOException
     */
    void execute(ICubeConnectionCommandContext context) throws IOException;

    /**
     * Returns if the command possibly caused an error.
     *
     * @return
     */
    boolean hasError();

    /**
     * Sets the error of the command to the given exception
     *
     * @param exception
     */
    void setError(final Throwable exception);

    /**
     * Returns the exception the command caused during execution.
     *
     * @return
     */
    Throwable getError();

    /**
     * Adds the command to the command queue.
     * The command will be executed when the command queue gets pulled next time.
     *
     * @param commandQueue
     */
    void addToQueue(BlockingQueue<ICubeConnectionCommand> commandQueue);

    /**
     * The thread will be blocked until the command is executed.
     */
    void waitForResult();

    /**
     * The command is executed and the original caller get released.
     */
    void notifyResult();
}
