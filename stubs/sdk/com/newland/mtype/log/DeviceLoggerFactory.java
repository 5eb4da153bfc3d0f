/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: makes loggers writing to java.util.logging. */
package com.newland.mtype.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class DeviceLoggerFactory {
	private DeviceLoggerFactory() {
	}

	public static DeviceLogger getLogger(Class<?> clz) {
		final Logger log = Logger.getLogger(clz.getName());
		return new DeviceLogger() {
			public void debug(String msg) {
				log.log(Level.FINE, msg);
			}

			public void info(String msg) {
				log.info(msg);
			}

			public void warn(String msg) {
				log.warning(msg);
			}
		};
	}
}
