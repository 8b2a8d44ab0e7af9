package de.eq3.max.al.local.update;

/**
 * What the cube runs: its application or the bootloader that takes a new firmware.
 */
public enum CubeMode {
    /**
     * CubeUdpProxy.getMode gives Bootloader when the finder reports the cube in its boot loader.
     */
    Application, Bootloader
}
