/*
 * Implements IMaxLocal as a plain pass-through. Each method calls the same method on the wrapped
 * instance with the same arguments in the same order and returns its result unchanged. Any
 * ClientException from the wrapped instance reaches the caller directly. The class keeps no state
 * besides the wrapped reference and adds no checks, so any call order or threading rules come from
 * the wrapped client.
 */
package de.eq3.max.al.local;

import de.eq3.max.cl.IMaxLocal;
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
 * The class is not final and has no logic of its own, so a subclass can override single methods
 * while all the others keep forwarding.
 */
public class MaxLocalDelegate implements IMaxLocal {

    /**
     * Set once in the constructor and never reassigned, so every call on one instance reaches the
     * same wrapped client; there is no locking here, so thread safety is whatever that client
     * provides.
     */
    private final IMaxLocal delegate;

    /**
     * The argument is stored without a null check; construction with null succeeds, but the first
     * forwarded call then fails with NullPointerException.
     */
    public MaxLocalDelegate(IMaxLocal delegate) {
        this.delegate = delegate;
    }

    @Override
    public MaxCubeState getMaxCubeState() throws ClientException {
        // Returns the wrapped client's object itself; no copy is made here, so the caller and the
        // wrapped client may hold the same instance.
        return delegate.getMaxCubeState();
    }

    @Override
    public List<NewDevice> getNewDevices() throws ClientException {
        // The list is handed through as received, so a caller that modifies it acts on whatever
        // list the wrapped client returned.
        return delegate.getNewDevices();
    }

    @Override
    public void cancelGetNewDevices() throws ClientException {
        // Only forwards; whether a running getNewDevices call stops early depends entirely on the
        // wrapped client.
        delegate.cancelGetNewDevices();
    }

    @Override
    public int addRoom(String roomName) throws ClientException {
        // The int comes back exactly as the wrapped client produced it, with no range or
        // error-value check here.
        return delegate.addRoom(roomName);
    }

    @Override
    public Room getRoom(int roomId) throws ClientException {
        return delegate.getRoom(roomId);
    }

    @Override
    public int arrangeNewHouseSpecificDevice(int radioAddress, String deviceName) throws ClientException {
        return delegate.arrangeNewHouseSpecificDevice(radioAddress, deviceName);
    }

    @Override
    public int arrangeNewDevice(int radioAddress, String deviceName, String roomName) throws ClientException {
        return delegate.arrangeNewDevice(radioAddress, deviceName, roomName);
    }

    @Override
    public boolean changeRoomName(int roomId, String newName) throws ClientException {
        return delegate.changeRoomName(roomId, newName);
    }

    @Override
    public boolean changeDeviceName(int deviceRadioAddress, int roomId, String newName) throws ClientException {
        // deviceRadioAddress and roomId are both ints, so swapping them still compiles; the order
        // must stay as the interface declares it.
        return delegate.changeDeviceName(deviceRadioAddress, roomId, newName);
    }

    @Override
    public boolean removeDevices(int[] radioAddresses, boolean performFactoryReset) throws ClientException {
        // The caller's array is passed by reference and not copied, so the wrapped client reads
        // the very array the caller holds, and any change either side makes is seen by the other.
        return delegate.removeDevices(radioAddresses, performFactoryReset);
    }

    @Override
    public boolean removeRoom(int roomId, boolean performFactoryReset) throws ClientException {
        return delegate.removeRoom(roomId, performFactoryReset);
    }

    @Override
    public FirmwareInfo getLatestFirmwareVersion() throws ClientException {
        return delegate.getLatestFirmwareVersion();
    }

    @Override
    public void setClientCommands(List<ClientCommand> commands) throws ClientException {
        delegate.setClientCommands(commands);
    }

    @Override
    public MaxCubeAirtimeStatus stillAlivePing() throws ClientException {
        return delegate.stillAlivePing();
    }

    @Override
    public boolean connect(String ip) throws ClientException {
        return delegate.connect(ip);
    }

    @Override
    public boolean disconnect() throws ClientException {
        return delegate.disconnect();
    }

    @Override
    public boolean setRemoteCredentials(String user, String password, boolean isRemoteAccessEnabled) throws ClientException {
        // The password string passes straight through; this class neither stores nor logs it.
        return delegate.setRemoteCredentials(user, password, isRemoteAccessEnabled);
    }

    @Override
    public RemoteCredentials getRemoteCredentials() throws ClientException {
        return delegate.getRemoteCredentials();
    }

    @Override
    public void resetMaxCube() throws ClientException {
        delegate.resetMaxCube();
    }

    @Override
    public List<CubeInfo> listAvailableMaxCubes() throws ClientException {
        return delegate.listAvailableMaxCubes();
    }

    @Override
    public UpdateStatus checkFirmwareUpdateStatus() throws ClientException {
        return delegate.checkFirmwareUpdateStatus();
    }

    @Override
    public SoftwareInformation getCurrentAvailableSoftware() throws ClientException {
        return delegate.getCurrentAvailableSoftware();
    }

    @Override
    public UpdateStatus performFirmwareUpdate(String cubeSerialNr) throws ClientException {
        return delegate.performFirmwareUpdate(cubeSerialNr);
    }

    @Override
    public boolean removeHouseSpecificDevices(int[] radioAddresses) throws ClientException {
        return delegate.removeHouseSpecificDevices(radioAddresses);
    }

    @Override
    public boolean rearrangeRoomOrder(int[] roomIds) throws ClientException {
        // Like removeDevices, the array is shared with the wrapped client rather than copied, so
        // its order as the caller built it is what arrives.
        return delegate.rearrangeRoomOrder(roomIds);
    }

    @Override
    public boolean setRemoteUserData(String key, String value) throws ClientException {
        return delegate.setRemoteUserData(key, value);
    }

    @Override
    public String getRemoteUserData(String key) throws ClientException {
        return delegate.getRemoteUserData(key);
    }

    @Override
    public int reArrangeDevice(String newDeviceName, int radioAddress, String roomName) throws ClientException {
        // The parameter order differs from arrangeNewDevice, with the name first and the radio
        // address second; newDeviceName and roomName are both Strings, so swapping them would
        // compile without any error.
        return delegate.reArrangeDevice(newDeviceName, radioAddress, roomName);
    }

    @Override
    public NetworkConfiguration getNetworkConfiguration(String ip) throws ClientException {
        return delegate.getNetworkConfiguration(ip);
    }

    @Override
    public boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfig) throws ClientException {
        return delegate.setNetworkConfiguration(ip, networkConfig);
    }

    @Override
    public boolean setPushButtonConfiguration(PushButtonConfiguration config) throws ClientException {
        return delegate.setPushButtonConfiguration(config);
    }

    @Override
    public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summer, DaylightSavingConfiguration winter) throws ClientException {
        delegate.adjustTimeZoneConfiguration(summer, winter);
    }

    @Override
    public String autoSetupTimeZoneConfiguration() throws ClientException {
        return delegate.autoSetupTimeZoneConfiguration();
    }

    @Override
    public boolean setTimeZoneConfiguration(String ntpTimeZoneId, boolean useDaylightSaving) throws ClientException {
        return delegate.setTimeZoneConfiguration(ntpTimeZoneId, useDaylightSaving);
    }

    @Override
    public void setCubeTime(DaylightSavingConfiguration ntpSummer, DaylightSavingConfiguration ntpWinter, int utc) throws ClientException {
        // The utc int is forwarded untouched; any unit or range rule for it belongs to the wrapped
        // client.
        delegate.setCubeTime(ntpSummer, ntpWinter, utc);
    }

    @Override
    public void setNTPServer(String ntpServer1, String ntpServer2) throws ClientException {
        delegate.setNTPServer(ntpServer1, ntpServer2);
    }

    @Override
    public String queryNTPServer() throws ClientException {
        return delegate.queryNTPServer();
    }

    @Override
    public ProductInformation checkProductActivation() throws ClientException {
        return delegate.checkProductActivation();
    }

    @Override
    public ProductActivation activateProduct(String productKey) throws ClientException {
        return delegate.activateProduct(productKey);
    }

    @Override
    public boolean setRemoteAccess(boolean isRemoteAccessEnabled) {
        return delegate.setRemoteAccess(isRemoteAccessEnabled);
    }

    @Override
    public AdditionalInformation getAdditionalInformation() throws ClientException {
        return delegate.getAdditionalInformation();
    }

	@Override
	public void setLocale(String locale) {
		// Like setRemoteAccess, the two locale methods declare no checked exception, so the
		// wrapped client cannot raise a ClientException through them.
		delegate.setLocale(locale);	
	}

	@Override
	public String getLocale() {
		return delegate.getLocale();
	}

}
