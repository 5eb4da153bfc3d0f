package com.meltera.src100lib.serial;

import java.io.File;

/**
 * Device path, baud rate and open flags of one of the cradle's serial ports.
 * The system property {@code src100.device.root}, when set, is a directory the device path is
 * looked up under (e.g. root + "/dev/ttyUSB0"), so the ports can be files on this machine.
 */
public class SerialPortConfig {
    private final String path;
    private final int baudrate;
    private final int flag;

    public SerialPortConfig(String path, int baudrate, int flag) {
        this.path = path;
        this.baudrate = baudrate;
        this.flag = flag;
    }

    public File getDevice() {
        String root = System.getProperty("src100.device.root");
        return root == null ? new File(path) : new File(root, path);
    }

    public int getBaudrate() {
        return baudrate;
    }

    public int getFlag() {
        return flag;
    }
}
