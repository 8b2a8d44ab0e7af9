package de.eq3.max.il.local;

import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.io.IOException;

/**
 * Facade pattern for dealing with the cube gateway I/O device which implements the low level protocol.
 */
public interface ICubeGateway {

    /**
     * Retrieves the current state of the MaxCube device.
     */
    IMaxCubeState fetchMaxCubeState() throws IOException;

    /**
     * Retrieves the raw String for all new devices.
     *
     * @return
     * @throws IOException
     */
    String fetchNewDevices() throws IOException;

    /**
     * Cancels new device inclusion mode.
     */
    void cancelInclusionMode() throws IOException;

    /**
     * Transmits metadata to the MaxCube device.
     */
    void sendMetaData(String metaData) throws IOException;

    /**
     * Asks the cube to wake up every device in the given room.
     */
    void wakeUpRoom(int roomId) throws IOException;

    /**
     * Asks the cube to wake up the single device with the given radio address.
     */
    void wakeUpDevice(int radioId) throws IOException;

    /**
     * Sends one device radiogram through the cube and returns the airtime status that the cube
     * reports for it.
     */
    MaxCubeAirtimeStatus commitDeviceRadiogram(IDeviceRadiogram deviceRadiogram) throws IOException;

    /**
     * Generates a new connection to the MaxCube device.
     *
     * @param ip
     * @throws IOException
     */
    void connect(final String ip) throws IOException;

    /**
     * Disconnects from the MaxCube device.
     */
    void disconnect() throws IOException;

    /**
     * Encrypt content with applied login secret key.
     */
    String encrypt(String content) throws IOException;

    /**
     * Decrypt content with applied login secret key.
     */
    String decrypt(String content) throws IOException;

    /**
     * Reports if there is a connection to the MaxCube device.
     */
    boolean isConnected();

    /**
     * Sets the state reporting interval for ambient temperature and cube date.
     */
    void setInterval(int seconds) throws IOException;

    /**
     * Resets the configuration of the MaxCube device. So no device is paired and all default settings are reapplied.
     * The changed configuration will not persisted.
     */
    void resetMaxCube() throws IOException;

    /**
     * Deletes all devices with the given radio addresses from the MaxCube device.
     */
    void deleteDevices(int[] radioAddresses, boolean force) throws IOException;

    /**
     * Retrieves the actual airtime status for the MaxCube device. (Not Gateway Authority)
     */
    MaxCubeAirtimeStatus getActualAirtimeStatus();

    /**
     * Sets the push button configuration of the MaxCube device. (Not Gateway Authority)
     */
    void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration) throws IOException;

    /**
     * Retrieves the list of devices.
     *
     * @return
     * @throws IOException
     */
    String getDeviceList() throws IOException;

    /**
     * Sets the url to push MaxCube state changes.
     *
     * @param url
     * @throws IOException
     */
    void setUrl(String url) throws IOException;

    /**
     * Returns the configuration string the cube holds for the device with the given radio address.
     */
    String getConfiguration(int radioAddress) throws IOException;

    /**
     * Executes the given command on the gateway.
     *
     * @param command
     * @throws IOException
     */
    void execute(ICubeConnectionCommand command) throws IOException;

    /**
     * Sets the daylight saving configuration, time zone and NTP configuration of the MaxCube device.
     */
    void adjustTimeZoneConfiguration(final DaylightSavingConfiguration summerTimeConfiguration, final DaylightSavingConfiguration winterTimeConfiguration, final int ntpUTCSeconds)
            throws IOException;

    /**
     * Sets the NTP servers for the MaxCube device.
     */
    void setNTPServer(String primaryNTPServer, String fallbackNTPServer) throws IOException;

    /**
     * Queries the NTP servers of the MaxCube device.
     */
    String queryNTPServers() throws IOException;

    /**
     * Periodic call with no arguments, made while the gateway has nothing else to do.
     */
    void idleCall() throws IOException;

    /**
     * Returns the IP-Address or DNS name of the cube.
     *
     * @return
     */
    String getCubeIPAddress();

    /**
     * Returns the Ip-Address or DNS name of the local socket.
     *
     * @return
     */
    String getLocalIPAddress();
}
