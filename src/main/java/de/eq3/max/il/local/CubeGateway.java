/*
 * Lets the application work with one cube at a time. connect runs the handshake on the caller's
 * thread and hands the connection to a daemon worker thread, which runs the session through
 * process and closes it when the session ends. Each operation builds a command, sends it through
 * execute to the current connection and reads the result from the command once the worker has run
 * it. The shared state is the one-slot connection queue, the volatile current connection and the
 * last airtime status; socket failures and disconnect clear it.
 */
package de.eq3.max.il.local;

import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.util.IgnoreLogging;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.il.local.commands.AESDecryptCubeCommand;
import de.eq3.max.il.local.commands.AESEncryptCubeCommand;
import de.eq3.max.il.local.commands.AdjustTimezoneConfigurationCommand;
import de.eq3.max.il.local.commands.CancelInclusionModeCubeCommand;
import de.eq3.max.il.local.commands.DeleteDevicesCubeCommand;
import de.eq3.max.il.local.commands.DeviceSendCommand;
import de.eq3.max.il.local.commands.DisconnectCubeCommand;
import de.eq3.max.il.local.commands.FetchGatewayStateCubeCommand;
import de.eq3.max.il.local.commands.FetchNewDevicesCubeCommand;
import de.eq3.max.il.local.commands.GetConfigurationCubeCommand;
import de.eq3.max.il.local.commands.IntervalCubeCommand;
import de.eq3.max.il.local.commands.ListDevicesCubeCommand;
import de.eq3.max.il.local.commands.PushButtonConfigurationCubeCommand;
import de.eq3.max.il.local.commands.QueryNTPServerCommand;
import de.eq3.max.il.local.commands.ResetGatewayCubeCommand;
import de.eq3.max.il.local.commands.SendMetadataCubeCommand;
import de.eq3.max.il.local.commands.SetNTPServerCommand;
import de.eq3.max.il.local.commands.SetUrlCommand;
import de.eq3.max.il.local.commands.WakeupCommand;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("cubeGateway")
public class CubeGateway implements ICubeGateway, Runnable {
	private static final Logger log = Logger.getLogger(CubeGateway.class);

	private final Thread thread;

	@Autowired
	private ILocalConfiguration localConfiguration;
	
	@Autowired
	@Qualifier("cubeStateHolder")
	private IMaxCubeStateHolder cubeStateHolder;

	@Autowired
	@Qualifier("cubeStateFactory")
	private IMaxCubeStateFactory cubeStateFactory;

	/**
	 * Passes connections from connect to the worker. With one slot, add throws
	 * IllegalStateException if a connection is still waiting to be picked up. It is initialised
	 * before the constructor body, so it exists when the worker starts.
	 */
	private final ArrayBlockingQueue<ICubeConnection> connections = new ArrayBlockingQueue<ICubeConnection>(1);

	/**
	 * Written by connect, disconnect and dropConnection and read by caller threads; volatile makes
	 * each write visible without taking the lock.
	 */
	private volatile ICubeConnection currentConnection = null;
	
	/**
	 * Last status from commitDeviceRadiogram. It is null before the first radiogram and after
	 * disconnect or a dropped connection.
	 */
	private MaxCubeAirtimeStatus actualAirtimeStatus;
	
	/**
	 * The worker starts here, before Spring injects the autowired fields. run touches only
	 * connections, which field initialisation has already created.
	 */
	public CubeGateway() {
		this.thread = new Thread(this, "CubeGateway");
		this.thread.setDaemon(true);
		this.thread.start();
	}

	// Connection handling /////////////////////////////////////////////////////
	@Override
	public void run() {
		// Serves one connection at a time. take blocks until connect queues one, process holds the
		// thread until that session ends, and finally closes it whatever the outcome. Errors are
		// logged and the loop waits for the next connection.
		while (true) {
			ICubeConnection connection = null;

			try {
				connection = getNextConnection();

				connection.process();
			}
			catch (final Throwable ex) {
				log.error("Error with connection", ex);
			}
			finally {
				if (connection != null) {
					connection.close();
				}
			}
		}
	}

	@Override
	public void connect(final String ip) throws IOException {
		// The lock makes the connected check and the assignment one step, so two concurrent calls
		// cannot both create a connection. A failed handshake throws from the constructor and
		// leaves currentConnection as it was.
		synchronized (this) {
			if (isConnected()) {
				throw new AlreadyConnectedToCubeException("already connected");
			}

			this.currentConnection = new CubeConnection(ip, this.localConfiguration);

			this.connections.add(this.currentConnection);
		}
	}

	// cube system functions
	////////////////////////////////////////////////////////////
	@Override
	public IMaxCubeState fetchMaxCubeState() throws IOException {

		// get current cube state
		FetchGatewayStateCubeCommand cubeState = new FetchGatewayStateCubeCommand();
		execute(cubeState);

		// Stored in the holder as well as returned, so readers of the holder see the fetched
		// state.
		cubeStateHolder.setMaxCubeState(cubeState.getMaxCubeState());
		return cubeState.getMaxCubeState();
	}
	
	@Override
	public String fetchNewDevices() throws IOException {
		FetchNewDevicesCubeCommand command = new FetchNewDevicesCubeCommand(this.localConfiguration);

		command.setCubeStateHolder(cubeStateHolder);
		
		execute(command);

		return command.getNewDevices();
	}

	@Override
	public void cancelInclusionMode() throws IOException {
		String commandName = FetchNewDevicesCubeCommand.class.getSimpleName();
		// A queued cancel would wait behind a FetchNewDevicesCubeCommand already running on the
		// worker, so in that case the x: line is written straight to the socket. Otherwise a
		// cancel command goes through the queue. Commands are matched by simple class name,
		// ignoring case.
		if (getCurrentConnection().getCurrentExecutedCommand()!=null&&getCurrentConnection().getCurrentExecutedCommand().equalsIgnoreCase(commandName)) {
			getCurrentConnection().getWriter().write("x:\r\n");
			getCurrentConnection().getWriter().flush();
		} else {
			CancelInclusionModeCubeCommand command = new CancelInclusionModeCubeCommand();
			command.setCubeStateHolder(cubeStateHolder);
			command.setCubeStateFactory(cubeStateFactory);
			execute(command);
		}
	}

	@Override
	public void sendMetaData(final String metaData) throws IOException {
		final SendMetadataCubeCommand command = new SendMetadataCubeCommand(this.localConfiguration.getMetadataBlockSize());

		command.setMetadata(metaData);

		execute(command);
	}
	
	@Override
	public void wakeUpRoom(final int roomId) throws IOException {
		execute(WakeupCommand.wakeupRoom(roomId));
	}

	@Override
	public void wakeUpDevice(final int deviceRadioAddress) throws IOException {
		execute(WakeupCommand.wakeupDevice(deviceRadioAddress));
	}

	@Override
	public MaxCubeAirtimeStatus commitDeviceRadiogram(final IDeviceRadiogram deviceRadiogram) throws IOException {
		final DeviceSendCommand command = new DeviceSendCommand(deviceRadiogram);
		execute(command);
		
		// Computed for the cube date read from the state in the holder, and kept for
		// getActualAirtimeStatus.
		actualAirtimeStatus = command.getActualStatus(cubeStateHolder.getMaxCubeState().getCubeDate());
		
		return actualAirtimeStatus;
	}

	@Override
	public String encrypt(final String content) throws IOException {
		final AESEncryptCubeCommand command = new AESEncryptCubeCommand(content);

		execute(command);

		return command.getEncryptedContent();
	}

	@Override
	public String decrypt(final String content) throws IOException {
		final AESDecryptCubeCommand command = new AESDecryptCubeCommand(content);

		execute(command);

		return command.getDecryptedContent();
	}

	/**
	 * State is cleared only after the disconnect command succeeds; if execute throws, these lines
	 * do not run.
	 */
	@Override
	public void disconnect() throws IOException {
		final DisconnectCubeCommand command = new DisconnectCubeCommand();
		execute(command);
		
		cubeStateHolder.resetNewDevicesList();
		this.currentConnection = null;
		actualAirtimeStatus=null;
	}

	protected void dropConnection() {
		// Passing the queue to its own removeAll empties it, discarding any connection not yet
		// taken by the worker. A session already running is not closed here.
		this.connections.removeAll(connections);
		this.currentConnection = null;
		actualAirtimeStatus = null;
		cubeStateHolder.resetNewDevicesList();
	}

	/**
	 * Both checks are needed, because currentConnection stays set after the worker closes a
	 * session and only its connected flag shows that.
	 */
	@Override
	@IgnoreLogging
	public boolean isConnected() {
		return this.currentConnection != null && this.currentConnection.isConnected();
	}

	/**
	 * An interrupt becomes an unchecked CubeCommunicationFailedException, which run logs before it
	 * waits again.
	 */
	private ICubeConnection getNextConnection() throws IOException {
		try {
			return this.connections.take();
		}
		catch (final InterruptedException ex) {
			throw new CubeCommunicationFailedException(ex);
		}
	}

	private ICubeConnection getCurrentConnection() throws IOException {
		if (isConnected()) {
			return this.currentConnection;
		}
		else {
			throw new NotConnectedToCubeException();
		}
	}

	// RF Interval  /////////////////////////////////////////////////////
	@Override
	public void setInterval(final int interval) throws IOException {
		final IntervalCubeCommand command = new IntervalCubeCommand(interval);
		execute(command);
	}


	// MAX! device functions /////////////////////////////////////////////////////

	@Override
	public void resetMaxCube() throws IOException {
		final ResetGatewayCubeCommand command = new ResetGatewayCubeCommand();
		execute(command);
	}

	@Override
	public void deleteDevices(int[] radioAddresses, boolean force) throws IOException {
		final DeleteDevicesCubeCommand command = new DeleteDevicesCubeCommand();
		
		command.setForce(force);
		command.setRadioAddresses(radioAddresses);
		
		execute(command);		
	}

	@Override
	public String getDeviceList() throws IOException {
		final ListDevicesCubeCommand command = new ListDevicesCubeCommand();
		execute(command);
		return command.getDeviceList();
	}
	
	@Override
	public void setPushButtonConfiguration(PushButtonConfiguration configuration) throws IOException {
		final PushButtonConfigurationCubeCommand command = new PushButtonConfigurationCubeCommand();
		command.setPushButtonConfiguration(configuration);
		
		execute(command);
	}

	// URL /////////////////////////////////////////////////////
	
	@Override
	public void setUrl(final String url) throws IOException {
		final SetUrlCommand command = new SetUrlCommand();
		command.setUrl(url);
		
		execute(command);
	}

	// Configuration //////////////////////////////////////////////////////
	
	@Override
	public String getConfiguration(final int radioAddress) throws IOException {
		final GetConfigurationCubeCommand command = new GetConfigurationCubeCommand();
		command.setRadioAddress(radioAddress);
		
		execute(command);
		
		return command.getConfiguration();
	}

	@Override
	public void adjustTimeZoneConfiguration(final DaylightSavingConfiguration summerTime, final DaylightSavingConfiguration winterTime, final int ntpUTCSeconds) throws IOException {
		execute(new AdjustTimezoneConfigurationCommand(summerTime, winterTime, ntpUTCSeconds));
	}

	// NTP server //////////////////////////////////////////////////////
	@Override
	public void setNTPServer(final String ntpServer1, final String ntpServer2) throws IOException {
		execute(new SetNTPServerCommand(ntpServer1, ntpServer2));
	}

	@Override
	public String queryNTPServers() throws IOException {
		final QueryNTPServerCommand command = new QueryNTPServerCommand();
		execute(command);
		return command.getNTPServers();
	}

	// P I N G ////////////////////////////////////////////////////////////////
	@IgnoreLogging
	@Override
	public void idleCall() throws IOException {
		// Sends a keep-alive only when connected, not in inclusion mode, and idle longer than the
		// timeout. With a timeout of 60000 and the last command 61000 ms ago, one encrypt round
		// trip runs and resets the connection's timestamp. Its result is discarded.
		if (this.currentConnection != null && this.currentConnection.isConnected() && !this.currentConnection.isInclusionMode()) {
			final long duration = System.currentTimeMillis() - this.currentConnection.getLastAccessTimestamp();

			if (this.localConfiguration.getCubeIdleTimeout() < duration) {
				log.info("Send idle command to cube");
				encrypt("something");
			}
		}
	}
	
	/**
	 * Resolves the current connection, throwing NotConnectedToCubeException if there is none, then
	 * blocks until the worker has run the command. A SocketException or SocketTimeoutException
	 * that reaches here clears the gateway's connection state before it is rethrown; other errors
	 * leave that state in place.
	 */
	@Override
	public void execute(final ICubeConnectionCommand command) throws IOException {
		try {
			this.getCurrentConnection().execute(command);
		}
		catch (final SocketException e) {
			dropConnection();
			throw e;
		}
		catch (final SocketTimeoutException e) {
			dropConnection();
			throw e;
		}
	}

	@Override
	@IgnoreLogging
	public MaxCubeAirtimeStatus getActualAirtimeStatus() {
		return actualAirtimeStatus;
	}
	
	/**
	 * Gives an empty string when no connection is current, for example before connect or after
	 * disconnect.
	 */
	@Override
	public String getCubeIPAddress() {
		if (currentConnection != null)
			return currentConnection.getCubeIPAddress();
		else
			return "";
	}
	
	@Override
	public String getLocalIPAddress() {
		if (currentConnection != null)
			return currentConnection.getLocalIPAddress();
		else
			return "";
	}
}
