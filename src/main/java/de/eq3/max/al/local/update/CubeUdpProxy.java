package de.eq3.max.al.local.update;

import de.eq3.max.al.local.finder.CubeConnectionInfo;
import de.eq3.max.al.local.finder.CubeFinder;
import de.eq3.max.al.local.update.exceptions.ConnectionLostUpdateException;
import de.eq3.max.al.local.update.exceptions.InvalidResponseUpdateException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Talks to the cube with the given serial over UDP port 23272. A request is "eQ3Max*\0", the serial,
 * a command letter and its payload; the cube answers with its signature, serial, '>' and the same
 * letter.
 */
public class CubeUdpProxy {

    private static final int PORT = 23272;
    private static final int FIND_WAIT_TIME = 1000;
    private static final int RESPONSE_TIMEOUT = 3000;
    private static final int REBOOT_POLLS = 10;
    private static final int LETTER_OFFSET = 19;

    private final String serialNumber;
    private final DatagramSocket socket;
    private CubeConnectionInfo cube;

    public CubeUdpProxy(String serialNumber) throws SocketException {
        this.serialNumber = serialNumber;
        this.socket = new DatagramSocket();
        this.socket.setSoTimeout(RESPONSE_TIMEOUT);
    }

    /**
     * Looks the cube up by its serial through CubeFinder.
     */
    public InetAddress getNetworkAddress() throws UnknownHostException {
        try {
            cube = null;
            for (CubeConnectionInfo info : CubeFinder.listCubes(FIND_WAIT_TIME)) {
                if (info.getSerialNumber().equals(serialNumber)) {
                    cube = info;
                }
            }
        } catch (IOException ex) {
            throw new UnknownHostException(ex.getMessage());
        }
        if (cube == null) {
            throw new UnknownHostException("no cube with serial " + serialNumber);
        }
        return cube.getAddress();
    }

    public CubeMode getMode() throws UnknownHostException {
        if (cube == null) {
            getNetworkAddress();
        }
        return cube.isInBootLoader() ? CubeMode.Bootloader : CubeMode.Application;
    }

    public void enterBootloader() throws ConnectionLostUpdateException, InvalidResponseUpdateException {
        request('B', new byte[0]);
    }

    public void initUpdate() throws ConnectionLostUpdateException, InvalidResponseUpdateException {
        request('U', new byte[0]);
    }

    public void writeFrame(int index, byte[] frame) throws ConnectionLostUpdateException, InvalidResponseUpdateException {
        final ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(index >> 8);
        payload.write(index);
        payload.writeBytes(frame);
        request('W', payload.toByteArray());
    }

    /**
     * Reboots the cube and asks until it answers in application mode again.
     */
    public void waitForReboot() throws ConnectionLostUpdateException, InvalidResponseUpdateException {
        request('R', new byte[0]);
        for (int poll = 0; poll < REBOOT_POLLS; poll++) {
            try {
                if (new String(request('I', new byte[0]), 0, 8).equals("eQ3MaxAp")) {
                    return;
                }
            } catch (ConnectionLostUpdateException ex) {
                // still rebooting
            }
        }
        throw new ConnectionLostUpdateException("cube did not return to its application");
    }

    public void dispose() {
        socket.close();
    }

    private byte[] request(char letter, byte[] payload) throws ConnectionLostUpdateException, InvalidResponseUpdateException {
        final ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.writeBytes("eQ3Max*\u0000".getBytes());
        message.writeBytes(serialNumber.getBytes());
        message.write(letter);
        message.writeBytes(payload);
        final byte[] data = message.toByteArray();
        final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
        try {
            socket.send(new DatagramPacket(data, data.length, cube.getAddress(), PORT));
            socket.receive(answer);
        } catch (IOException ex) {
            throw new ConnectionLostUpdateException(ex);
        }
        final char received = answer.getLength() > LETTER_OFFSET ? (char) answer.getData()[LETTER_OFFSET] : 0;
        if (received != letter) {
            throw new InvalidResponseUpdateException(received);
        }
        return answer.getData();
    }
}
