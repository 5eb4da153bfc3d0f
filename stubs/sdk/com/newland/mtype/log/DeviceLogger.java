/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a logger. */
package com.newland.mtype.log;

public interface DeviceLogger {
	void debug(String msg);
	void info(String msg);
	void warn(String msg);
}
