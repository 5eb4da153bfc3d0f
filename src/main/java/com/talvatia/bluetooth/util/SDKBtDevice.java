package com.talvatia.bluetooth.util;

/**
 * A POS the SDK connects to: its Bluetooth name, MAC address and firmware version.
 */
public class SDKBtDevice {

	private String name;

	private String address;

	private String version;

	public SDKBtDevice(String name, String address) {
		this(name, address, null);
	}

	public SDKBtDevice(String name, String address, String version) {
		this.name = name;
		this.address = address;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String toString() {
		return "SDKBtDevice[" + name + ", " + address + ", " + version + "]";
	}
}
