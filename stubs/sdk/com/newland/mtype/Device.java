/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a connected terminal. See com.newland.me.MESeriesTerminal. */
package com.newland.mtype;

import com.newland.mtype.tlv.TLVPackage;

import java.util.Date;

public interface Device {
	void cancelCurrentExecute();
	void destroy();
	Date getDeviceDate();
	void setDeviceDate(Date date);
	DeviceInfo getDeviceInfo();
	TLVPackage getDeviceParams();
	TLVPackage getDeviceParams(int tag);
	void setDeviceParams(TLVPackage params);
	Object getExModule(String name);
	Object getStandardModule(ModuleType type);
}
