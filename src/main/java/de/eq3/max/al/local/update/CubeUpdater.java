/*
 * Runs a cube firmware update over a CubeUdpProxy in a fixed order: resolve the cube's address,
 * parse the firmware into frames, switch the cube to its bootloader if needed, initialise the
 * update, send every frame, then wait for the reboot. Each step first reports a status to the
 * optional handler. Checked failures are collected into one UpdateException. The proxy is
 * disposed, and the end status is sent before that exception is rethrown.
 */
package de.eq3.max.al.local.update;

import de.eq3.max.al.core.update.IUpdateStatus;
import de.eq3.max.al.core.update.UpdateException;
import de.eq3.max.al.core.update.UpdateStatusInfo;
import de.eq3.max.al.local.update.exceptions.ConnectionLostUpdateException;
import de.eq3.max.al.local.update.exceptions.InvalidFirmwareFileUpdateException;
import de.eq3.max.al.local.update.status.EndUpdateStatusArgs;
import de.eq3.max.al.local.update.status.UpdateStatus;
import de.eq3.max.al.local.update.status.WriteFrameUpdateStatusArgs;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.List;

public class CubeUpdater {

    // ---------------------------------------------------------------------------
    // properties
    // ---------------------------------------------------------------------------

    private IUpdateStatusHandler updateStatusHandler = null;

    public boolean hasUpdateStatusHandler() {
        return updateStatusHandler != null;
    }

    public void setUpdateStatusHandler(IUpdateStatusHandler value) {
        updateStatusHandler = value;
    }

    // ---------------------------------------------------------------------------
    // update routine
    // ---------------------------------------------------------------------------

    public void update(String serialNumber, InputStream stream) throws UpdateException {
        CubeUdpProxy proxy = null;
        UpdateException error = null;

        try {
            beginUpdate();
            proxy = new CubeUdpProxy(serialNumber);
            // This runs before the firmware stream is read, so a failure to reach the cube ends
            // the update before any parsing.
            proxy.getNetworkAddress();
            // Parsing comes before any bootloader request, so an invalid file raises
            // InvalidFirmwareFileUpdateException before the cube is asked to switch modes.
            List<byte[]> frames = getFirmwareFrames(stream);
            enterBootloader(proxy);
            initUpdate(proxy);
            int index = 0;
            int count = frames.size();
            // Frames go out in list order with a zero-based index; with 3 frames the handler sees
            // (0,3), (1,3), (2,3).
            for (byte[] frame : frames) {
                writeFrame(proxy, index, count, frame);
                ++index;
            }
            waitForReboot(proxy);
        } catch (UpdateException ex) {
            error = ex;
        } catch (IOException ex) {
            error = new UpdateException(ex);
        } finally {
            // The proxy is null when its constructor failed, so only a proxy that was actually
            // created is disposed.
            if (proxy != null) {
                proxy.dispose();
            }
        }

        // This runs after disposal, so the end status follows release of the proxy; error is null
        // on success.
        endUpdate(error);
    }

    // ---------------------------------------------------------------------------
    // private methods
    // ---------------------------------------------------------------------------

    private List<byte[]> getFirmwareFrames(InputStream stream) throws InvalidFirmwareFileUpdateException {
        notifyUpdateStatus(UpdateStatusInfo.ParseFirmwareFile);
        FirmwareFile firmwareFile = new FirmwareFile(stream);
        return firmwareFile.getFrames();
    }

    private void enterBootloader(CubeUdpProxy proxy) throws UpdateException, UnknownHostException {
        notifyUpdateStatus(UpdateStatusInfo.EnterBootloader);
        CubeMode mode = proxy.getMode();
        // A cube already in bootloader mode skips the switch; after a switch, the address is
        // looked up again before further requests.
        if (mode != CubeMode.Bootloader) {
            proxy.enterBootloader();
            proxy.getNetworkAddress();
        }
    }

    private void beginUpdate() {
        notifyUpdateStatus(UpdateStatusInfo.BeginUpdate);
    }

    private void initUpdate(CubeUdpProxy proxy) throws ConnectionLostUpdateException {
        notifyUpdateStatus(UpdateStatusInfo.InitUpdate);
        proxy.initUpdate();
    }

    private void writeFrame(CubeUdpProxy proxy, int index, int count, byte[] frame) throws UpdateException {
        notifyUpdateStatus(new WriteFrameUpdateStatusArgs(index, count));
        proxy.writeFrame(index, frame);
    }

    private void waitForReboot(CubeUdpProxy proxy) throws ConnectionLostUpdateException {
        notifyUpdateStatus(UpdateStatusInfo.Reboot);
        proxy.waitForReboot();
    }

    /**
     * Reports the end status on success and on failure alike, then rethrows the collected error,
     * if any.
     */
    private void endUpdate(UpdateException error) throws UpdateException {
        notifyUpdateStatus(new EndUpdateStatusArgs(error));
        if (error != null) {
            throw error;
        }
    }

    private void notifyUpdateStatus(UpdateStatusInfo status) {
        notifyUpdateStatus(new UpdateStatus(status));
    }

    private void notifyUpdateStatus(IUpdateStatus args) {
        if (hasUpdateStatusHandler()) {
            updateStatusHandler.onUpdateStatus(args);
        }
    }

}
