/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a terminal error with a code. */
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {
	public DeviceRTException(int code, String msg) {
		super(code + ": " + msg);
	}

	public DeviceRTException(int code, String msg, Throwable cause) {
		super(code + ": " + msg, cause);
	}
}
