/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: serial number and application version of the terminal. */
package com.newland.mtype;

public class DeviceInfo {
	private final String sn;
	private final String appVer;

	public DeviceInfo(String sn, String appVer) {
		this.sn = sn;
		this.appVer = appVer;
	}

	public String getSN() {
		return sn;
	}

	public String getAppVer() {
		return appVer;
	}
}
