/*
 * Declares a holder for a device's terminal and merchant parameters: setters and getters for
 * terminal number, date, merchant number and name, plus device ID, working-key update date,
 * clearSet and device info.
 */
package com.talvatia.bluetooth.newland;

import com.newland.mtype.DeviceInfo;

import java.util.Date;

public interface DeviceParamsContext {

	void setTrmnlNo(String trmnlNo);

	void setTrmnlDate(Date trmnluDate);

	void setMrchNo(String mrchNo);

	void setMrchName(String mrchName);

	String getTrmnlNo();

	String getMrchNo();

	String getMrchName();
	String getDeviceId();
	Date getTrmnlDate();

	Date getWKUpdateDate();

	void clearSet();
	
	DeviceInfo getDeviceInfo();
}
