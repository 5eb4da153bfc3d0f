/*
 * A plain holder of six text values with getters and setters; nothing is parsed, checked or
 * derived, and every field stays null until its setter runs.
 */
package com.talvatia.merchant.platform.entity;

/**
 * A location found from the cell stations (FyLocationService), saved like a Baidu fix.
 */
public class BSLocation {

	private String city;
	private String cityCode;
	private String time;
	private String type;
	/**
	 * Coordinates are kept as strings; no conversion or range check happens here.
	 */
	private String latitude;
	private String lontitude;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * Stores the given text as is, null included.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLontitude() {
		return lontitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}
}
