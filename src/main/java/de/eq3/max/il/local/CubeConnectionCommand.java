/*
 * Base for queued cube commands. It stores the error that the worker records and uses a one-permit
 * semaphore as the completion signal between the submitting thread and the worker. readAcknowledge
 * lets subclasses consume the cube's acknowledge line.
 */
package de.eq3.max.il.local;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;

public abstract class CubeConnectionCommand implements ICubeConnectionCommand {
	private Throwable error;
	/**
	 * Held from addToQueue until notifyResult, so waitForResult blocks until the worker is done.
	 */
	private final Semaphore lock = new Semaphore(1);

	@Override
	public Throwable getError() {
		return this.error;
	}

	@Override
	public void setError(final Throwable error) {
		this.error = error;
	}

	@Override
	public boolean hasError() {
		return this.error != null;
	}

	@Override
	public final void addToQueue(final BlockingQueue<ICubeConnectionCommand> queue) {
		// If this command is still pending from an earlier submission, this blocks until that run
		// is notified.
		this.lock.acquireUninterruptibly();

		try {
			queue.put(this);
		}
		catch (final InterruptedException ex) {
			// Returns the permit so the command stays usable after the failed put.
			this.lock.release();
			throw new CubeCommunicationFailedException(ex);
		}
	}

	@Override
	public final void waitForResult() {
		// Acquires and then releases at once: the caller waits for the worker's release and leaves
		// the permit free again.
		this.lock.acquireUninterruptibly();
		this.lock.release();
	}

	@Override
	public final void notifyResult() {
		this.lock.release();
	}
	
	/**
	 * A line with any other prefix fails with CubeCommunicationFailedException; at version 22 or
	 * below, nothing is read.
	 */
	public void readAcknowledge(ICubeConnectionCommandContext context) throws IOException {
		// firmware versions above 22 answer with an acknowledge line first
		if (context.getFirmwareVersion() > 22) {
			final String acknowledge = context.getReader().readLine();
			if (!acknowledge.startsWith("A:"))
				throw new CubeCommunicationFailedException("ACK expected");
		}
	}
}
