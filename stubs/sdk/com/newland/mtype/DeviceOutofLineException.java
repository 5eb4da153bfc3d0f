/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the terminal is not connected. */
package com.newland.mtype;

public class DeviceOutofLineException extends RuntimeException {
	public DeviceOutofLineException(String msg) {
		super(msg);
	}
}
