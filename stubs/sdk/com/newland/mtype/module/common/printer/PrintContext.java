/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the MAC check that goes with a print. */
package com.newland.mtype.module.common.printer;

import com.newland.mtype.module.common.pin.WorkingKey;

public class PrintContext {
	private final PrintMacCheckType checkType;
	private final WorkingKey key;
	private final byte[] mac;

	public PrintContext(PrintMacCheckType checkType, WorkingKey key, byte[] mac) {
		this.checkType = checkType;
		this.key = key;
		this.mac = mac;
	}

	public WorkingKey getKey() {
		return key;
	}

	public byte[] getMac() {
		return mac;
	}
}
