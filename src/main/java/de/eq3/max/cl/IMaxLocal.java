/*
 * Declares the calls a client makes on the local program: reading the cube's state, pairing new
 * devices into rooms, renaming, removing and reordering rooms and devices, connecting to and
 * finding cubes, remote credentials and user data, firmware and software updates, network, push
 * button, time zone and NTP settings, and product activation. Values travel as the classes of
 * de.eq3.max.cl.dto, and failures as ClientException, which every method but setRemoteAccess,
 * setLocale and getLocale declares. MaxLocalDelegateTest calls each method here by reflection, so
 * a new parameter or return type needs a case in its valueOf or a public no-argument constructor.
 */
package de.eq3.max.cl;

import de.eq3.max.cl.dto.AdditionalInformation;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.cl.dto.DaylightSavingConfiguration;
import de.eq3.max.cl.dto.FirmwareInfo;
import de.eq3.max.cl.dto.MaxCubeAirtimeStatus;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.NetworkConfiguration;
import de.eq3.max.cl.dto.NewDevice;
import de.eq3.max.cl.dto.ProductActivation;
import de.eq3.max.cl.dto.ProductInformation;
import de.eq3.max.cl.dto.PushButtonConfiguration;
import de.eq3.max.cl.dto.RemoteCredentials;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.dto.SoftwareInformation;
import de.eq3.max.cl.dto.UpdateStatus;
import de.eq3.max.cl.dto.command.ClientCommand;
import de.eq3.max.cl.exception.ClientException;

import java.util.List;

/**
 * The client's view of the local program: the cube, its rooms and devices, remote access and updates.
 */
public interface IMaxLocal {

	MaxCubeState getMaxCubeState() throws ClientException;

	/**
	 * cancelGetNewDevices takes no argument, so it cannot say which call of this one it is meant
	 * to stop.
	 */
	List<NewDevice> getNewDevices() throws ClientException;

	void cancelGetNewDevices() throws ClientException;

	int addRoom(String roomName) throws ClientException;

	Room getRoom(int roomId) throws ClientException;

	/**
	 * Unlike arrangeNewDevice, this takes no room name; both identify the device by its int radio
	 * address and return an int.
	 */
	int arrangeNewHouseSpecificDevice(int radioAddress, String deviceName) throws ClientException;

	int arrangeNewDevice(int radioAddress, String deviceName, String roomName) throws ClientException;

	boolean changeRoomName(int roomId, String newName) throws ClientException;

	boolean changeDeviceName(int deviceRadioAddress, int roomId, String newName) throws ClientException;

	/**
	 * Takes several radio addresses in one call, and performFactoryReset applies to the whole
	 * call, not to each device.
	 */
	boolean removeDevices(int[] radioAddresses, boolean performFactoryReset) throws ClientException;

	boolean removeRoom(int roomId, boolean performFactoryReset) throws ClientException;

	FirmwareInfo getLatestFirmwareVersion() throws ClientException;

	void setClientCommands(List<ClientCommand> commands) throws ClientException;

	MaxCubeAirtimeStatus stillAlivePing() throws ClientException;

	/**
	 * The address is a string, as in getNetworkConfiguration and setNetworkConfiguration.
	 */
	boolean connect(String ip) throws ClientException;

	boolean disconnect() throws ClientException;

	boolean setRemoteCredentials(String user, String password, boolean isRemoteAccessEnabled) throws ClientException;

	RemoteCredentials getRemoteCredentials() throws ClientException;

	void resetMaxCube() throws ClientException;

	List<CubeInfo> listAvailableMaxCubes() throws ClientException;

	UpdateStatus checkFirmwareUpdateStatus() throws ClientException;

	SoftwareInformation getCurrentAvailableSoftware() throws ClientException;

	/**
	 * Names the cube by its serial number, while checkFirmwareUpdateStatus takes no argument; both
	 * return an UpdateStatus.
	 */
	UpdateStatus performFirmwareUpdate(String cubeSerialNr) throws ClientException;

	boolean removeHouseSpecificDevices(int[] radioAddresses) throws ClientException;

	boolean rearrangeRoomOrder(int[] roomIds) throws ClientException;

	boolean setRemoteUserData(String key, String value) throws ClientException;

	String getRemoteUserData(String key) throws ClientException;

	/**
	 * The argument order differs from arrangeNewDevice: the device name comes first, then the
	 * radio address, then the room name.
	 */
	int reArrangeDevice(String newDeviceName, int radioAddress, String roomName) throws ClientException;

	NetworkConfiguration getNetworkConfiguration(String ip) throws ClientException;

	boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfig) throws ClientException;

	boolean setPushButtonConfiguration(PushButtonConfiguration config) throws ClientException;

	void adjustTimeZoneConfiguration(DaylightSavingConfiguration summer, DaylightSavingConfiguration winter) throws ClientException;

	String autoSetupTimeZoneConfiguration() throws ClientException;

	boolean setTimeZoneConfiguration(String ntpTimeZoneId, boolean useDaylightSaving) throws ClientException;

	/**
	 * utc is a plain int; the two configurations come in the same summer-then-winter order as in
	 * adjustTimeZoneConfiguration.
	 */
	void setCubeTime(DaylightSavingConfiguration ntpSummer, DaylightSavingConfiguration ntpWinter, int utc) throws ClientException;

	void setNTPServer(String ntpServer1, String ntpServer2) throws ClientException;

	String queryNTPServer() throws ClientException;

	ProductInformation checkProductActivation() throws ClientException;

	ProductActivation activateProduct(String productKey) throws ClientException;

	/**
	 * Declares no ClientException, unlike setRemoteCredentials, which also takes the enabled flag.
	 */
	boolean setRemoteAccess(boolean isRemoteAccessEnabled);

	AdditionalInformation getAdditionalInformation() throws ClientException;

	/**
	 * Neither locale method declares ClientException.
	 */
	void setLocale(String locale);

	String getLocale();
}
