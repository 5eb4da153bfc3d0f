/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the Bluetooth address to connect to. */
package com.newland.mtypex.bluetooth;

public class BlueToothV100ConnParams {
	private final String address;

	public BlueToothV100ConnParams(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
