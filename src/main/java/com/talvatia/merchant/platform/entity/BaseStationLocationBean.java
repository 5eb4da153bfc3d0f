/*
 * Carries two strings, stations and termInfo, with package access and unchecked getters and
 * setters.
 */
package com.talvatia.merchant.platform.entity;

public class BaseStationLocationBean {

	String stations;
	String termInfo;

	public String getStations() {
		return stations;
	}

	public String getTermInfo() {
		return termInfo;
	}

	public void setStations(String stations) {
		this.stations = stations;
	}

	public void setTermInfo(String termInfo) {
		this.termInfo = termInfo;
	}

}
