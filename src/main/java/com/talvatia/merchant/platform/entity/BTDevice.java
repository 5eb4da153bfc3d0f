package com.talvatia.merchant.platform.entity;

/**
 * A Bluetooth POS device as the app keeps it: name, MAC address and firmware version.
 */
public class BTDevice {

	private String name;
	private String address;
	private String version;

	public BTDevice(String name, String address) {
		this(name, address, null);
	}

	public BTDevice(String name, String address, String version) {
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
}
