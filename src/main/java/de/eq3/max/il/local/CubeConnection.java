/*
 * Runs one TCP session with a cube. The constructor connects, reads the H: hello line, checks that
 * the firmware is in range and keeps the parsed serial, radio address and firmware. process then
 * runs on the gateway's worker thread. It first reads the C:, M: and L: lines into the raw cube
 * state, then takes queued commands one at a time and runs each against the shared reader and
 * writer. Caller threads submit work through execute, which queues a command and blocks until the
 * worker signals its result; close and a final purge of the queue keep callers from staying
 * blocked.
 */
package de.eq3.max.il.local;

import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.RawCubeState;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.il.local.commands.CancelInclusionModeCubeCommand;
import de.eq3.max.il.local.commands.DisconnectCubeCommand;
import de.eq3.max.il.local.commands.FetchNewDevicesCubeCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

public class CubeConnection implements ICubeConnection, ICubeConnectionCommandContext {
	private static final Logger log = Logger.getLogger(CubeConnection.class);

	private Socket socket;

	private BufferedReader reader;
	private BufferedWriter writer;

	/**
	 * The command taken from the queue and running now, or null between commands. close fails and
	 * releases it, and getCurrentExecutedCommand exposes its simple class name.
	 */
	private ICubeConnectionCommand currentExecutedCommand;

	private boolean connected = false;
	private boolean isInclusionMode = false;

	private String serialNumber;
	private int radioAddress;
	private int firmwareVersion;

	/**
	 * Set at connect and before each command runs; the gateway's idleCall compares it with the
	 * idle timeout.
	 */
	private long lastAccessTimestamp;

	/**
	 * Bounded by the configured capacity, so execute blocks in put while the queue is full. Caller
	 * threads fill it, and only the worker drains it, through waitForCommand.
	 */
	private BlockingQueue<ICubeConnectionCommand> commandQueue;

	/**
	 * Receives the header, device configurations, metadata and device list during the handshake
	 * and startup reads.
	 */
	private IRawCubeState rawCubeState;

	public CubeConnection(final String ip, final ILocalConfiguration configuration) throws IOException {
		this.socket = null;

		// Create a new socket for communication with the cube
		try {
			log.info("Connect to: " + ip + ", port " + configuration.getConnectionPort(ip));

			this.rawCubeState = new RawCubeState();

			this.socket = new Socket(ip, configuration.getConnectionPort(ip));

			log.info("Connected successfully");

			// The connect timeout covers the hello read below. The normal socket timeout replaces
			// it only after the handshake has passed.
			this.socket.setSoTimeout(configuration.getConnectionConnectTimeout());

			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
			this.commandQueue = new ArrayBlockingQueue<ICubeConnectionCommand>(configuration.getConnectionCommandQueueCapacity());

			this.lastAccessTimestamp = System.currentTimeMillis();

			// The cube must speak first with a line starting with H:. A closed stream gives null
			// and fails the connection.
			final String command = this.reader.readLine();
			if (command == null || !command.startsWith("H:")) {
				throw new CubeCommunicationFailedException("No Incoming Hello");
			}

			final String header = getOpCodeBody(command);
			parseHeader(header);

			// Both bounds are inclusive, and a firmware outside them fails before connected is
			// set.
			if (configuration.getLeastCompatibleFirmwareVersion() > this.firmwareVersion || this.firmwareVersion > configuration.getLatestCubeFirmwareVersion()) {
				throw new CubeCommunicationFailedException("incompatible firmware version");
			}

			this.rawCubeState.setHeader(header);

			this.connected = true;

			this.socket.setSoTimeout(configuration.getConnectionSocketTimeout());

			log.info("Cube Connection ready.");

		}
		catch (final IOException | RuntimeException ex) {
			// Also catches the unchecked CubeException subtypes and header parse errors, such as
			// an empty body, missing fields or bad hex. The socket is closed and the same
			// exception is rethrown, so no half-open connection is handed out.
			log.info("Can not connect", ex);

			if (this.socket != null) {
				this.socket.close();
			}

			throw ex;
		}
	}

	/**
	 * Only clears the flag. talkToCube tests it after take returns, so the loop ends once the next
	 * queued command has run.
	 */
	@Override
	public void shutdown() {
		this.connected = false;
	}

	@Override
	public BufferedReader getReader() {
		return this.reader;
	}

	@Override
	public BufferedWriter getWriter() {
		return this.writer;
	}

	@Override
	public IRawCubeState getRawCubeState() {
		return this.rawCubeState;
	}

	@Override
	public void setInclusionMode(final boolean activated) {
		this.isInclusionMode = activated;
	}

	@Override
	public boolean isInclusionMode() {
		return this.isInclusionMode;
	}

	/**
	 * Holds the calling thread for the whole session. It returns after connected has been cleared,
	 * and it throws when the cube closes the stream or a read fails.
	 */
	@Override
	public void process() throws IOException {
		receiveDeviceAndMetaData();
		talkToCube();
	}

	/**
	 * Closing the socket makes a read blocked on it fail. A command still marked as current gets a
	 * CubeCommunicationFailedException and is released, so its caller in execute returns.
	 * connected is cleared even if closing throws.
	 */
	@Override
	public void close() {
		try {
			this.socket.close();

			if (this.currentExecutedCommand != null) {
				this.currentExecutedCommand.setError(new CubeCommunicationFailedException());
				this.currentExecutedCommand.notifyResult();
			}
		}
		catch (final Exception ex) {
			log.error("Error during close", ex);
		}
		finally {
			this.connected = false;
		}
	}

	/**
	 * Runs on the caller's thread: the command is queued, the caller waits for the worker's
	 * notifyResult, and then the recorded error is rethrown. IOException and RuntimeException pass
	 * unchanged; any other Throwable is wrapped. Without a completed handshake, or after close,
	 * NotConnectedToCubeException is thrown and nothing is queued.
	 */
	@Override
	public void execute(final ICubeConnectionCommand command) throws IOException {
		if (this.connected) {
			command.addToQueue(this.commandQueue);

			command.waitForResult();

			if (command.hasError()) {
				if (command.getError() instanceof IOException) {
					throw (IOException) command.getError();
				}
				else if (command.getError() instanceof RuntimeException) {
					throw (RuntimeException) command.getError();
				}
				else {
					throw new CubeCommunicationFailedException("Unknown Error", command.getError());
				}
			}
		}
		else {
			throw new NotConnectedToCubeException();
		}
	}

	private void receiveDeviceAndMetaData() throws IOException {
		// Receive device and meta-data
		boolean bReceive = true;
		// Reads lines until the L: device list, which ends the startup phase. C: lines need
		// exactly two arguments and M: lines exactly three; other counts and other prefixes are
		// skipped. For example, C:0a1b2c,xyz stores xyz for radio address 0x0a1b2c, which is
		// 662316.
		while (bReceive) {
			final String command = this.reader.readLine();
			if (command == null) {
				throw new CubeCommunicationFailedException("connection closed by the cube");
			}
			if (command.startsWith("L:")) {
				this.rawCubeState.setDeviceList(getOpCodeBody(command));
				log.debug("received cube state...");
				bReceive = false;
			}
			else if (command.startsWith("C:")) {
				final String[] args = getArguments(command);
				if (args != null && args.length == 2) {
					final int radioAddress = Integer.parseInt(args[0], 16);
					final String configData = args[1];

					this.rawCubeState.setDeviceConfiguration(radioAddress, configData);
				}
			}
			else if (command.startsWith("M:")) {
				log.debug(command);

				final String[] args = getArguments(command);
				if (args != null && args.length == 3) {
					final int index = Integer.parseInt(args[0], 16);
					final int count = Integer.parseInt(args[1], 16);
					// The data argument is passed on as the bytes of its text in the platform
					// default charset.
					final byte[] data = args[2].getBytes();

					this.rawCubeState.setMetaData(index, count, data);
				}
			}
		}
	}

	/**
	 * After this loop, any command still queued is failed by purgeCommandQueue rather than left
	 * waiting.
	 */
	private void talkToCube() throws IOException {
		while (this.connected) {
			final ICubeConnectionCommand command = waitForCommand();

			if (command != null) {
				log.debug("process " + command.getClass().getSimpleName());

				// Refreshed before the command runs, so the command counts as activity for
				// idleCall.
				this.lastAccessTimestamp = System.currentTimeMillis();

				process(command);

				log.debug("notify result for " + command.getClass().getSimpleName());

				// Always signalled, even after a failure, because process catches every Throwable
				// and records it on the command.
				command.notifyResult();
			}
		}

		purgeCommandQueue();
	}

	/**
	 * Returns the text between the first and second colon, or null when nothing follows the
	 * opcode. H:abc,1,2 gives abc,1,2, and a body that itself contains a colon is cut off at that
	 * colon.
	 */
	private String getOpCodeBody(final String command) {
		final StringTokenizer tokenizer = new StringTokenizer(command, ":");

		tokenizer.nextToken();

		return tokenizer.hasMoreElements() ? tokenizer.nextToken() : null;
	}

	/**
	 * Drops the two-character opcode and splits the rest on commas, so M:01,02,data gives [01, 02,
	 * data]. A bare opcode gives an empty array, which the callers' length checks reject.
	 */
	private String[] getArguments(final String command) {
		if (command.length() > 2) {
			return command.substring(2).split(",");
		}
		return new String[] {};
	}

	/**
	 * Blocks until a command is queued and marks it as current. An interrupt gives null, which
	 * both callers skip.
	 */
	private ICubeConnectionCommand waitForCommand() {
		try {
			this.currentExecutedCommand = this.commandQueue.take();

			return this.currentExecutedCommand;
		}
		catch (final InterruptedException ex) {
			return null;
		}
	}
	
	@Override
	public String getCurrentExecutedCommand() {
		if (this.currentExecutedCommand == null)
			return null;
		return this.currentExecutedCommand.getClass().getSimpleName();
	}

	/**
	 * Never throws; every failure is stored on the command for execute to rethrow.
	 * SocketTimeoutException does not extend SocketException, so it needs its own clause. Both of
	 * these close the connection, while any other error leaves it open for the next command.
	 */
	private void process(final ICubeConnectionCommand command) {
		try {
			throwExceptionIfNotAllowedToExecute(command);

			command.execute(this);

		}
		catch (final SocketException ex) {
			command.setError(ex);

			close();
		}
		catch (final SocketTimeoutException ex) {
			command.setError(ex);

			close();
		}
		catch (final Throwable ex) {
			command.setError(ex);
		}
		finally {
			// Cleared only here, so a close triggered above still finds this command as current
			// and replaces its error with CubeCommunicationFailedException.
			this.currentExecutedCommand = null;
		}
	}

	/**
	 * Fails each leftover command with a command ignored error and releases it. isEmpty is checked
	 * first because take on an empty queue would block forever.
	 */
	private void purgeCommandQueue() {
		while (!this.commandQueue.isEmpty()) {
			ignoreNextCommand();
		}
	}

	private void ignoreNextCommand() {
		final ICubeConnectionCommand command = waitForCommand();

		if (command != null) {
			command.setError(new Exception("command ignored"));
			command.notifyResult();
		}
	}

	/**
	 * While inclusion mode is on, only fetching new devices, cancelling inclusion and
	 * disconnecting may run. Any other command fails with CubeIsInInclusionModeException, which
	 * process records on it.
	 */
	private void throwExceptionIfNotAllowedToExecute(final ICubeConnectionCommand command) {
		if (this.isInclusionMode) {
			if (!allowedInInclusionMode(command)) {
				throw new CubeIsInInclusionModeException();
			}
		}
	}

	private boolean allowedInInclusionMode(final ICubeConnectionCommand command) {
		if (command instanceof FetchNewDevicesCubeCommand || command instanceof CancelInclusionModeCubeCommand || command instanceof DisconnectCubeCommand) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isConnected() {
		return this.connected;
	}

	@Override
	public String getSerialNumber() {
		return this.serialNumber;
	}

	@Override
	public int getRadioAddress() {
		return this.radioAddress;
	}

	@Override
	public int getFirmwareVersion() {
		return this.firmwareVersion;
	}

	/**
	 * Expects the serial, the radio address and the firmware, separated by commas, the last two in
	 * hex. ABC123,0a1b2c,0113 gives radio address 662316 and firmware 275. Fewer fields or bad hex
	 * throw, and the constructor then closes the socket.
	 */
	private void parseHeader(final String header) {
		final String[] splitted = header.split(",");

		this.serialNumber = splitted[0];
		this.radioAddress = Integer.parseInt(splitted[1], 16);
		this.firmwareVersion = Integer.parseInt(splitted[2], 16);
	}

	@Override
	public long getLastAccessTimestamp() {
		return this.lastAccessTimestamp;
	}

	@Override
	public String getCubeIPAddress() {
		return this.socket.getInetAddress().getHostAddress();
	}

	@Override
	public String getLocalIPAddress() {
		return this.socket.getLocalAddress().getHostAddress();
	}
}
