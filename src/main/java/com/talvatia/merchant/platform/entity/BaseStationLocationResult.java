/*
 * Response adding three strings, address, cityCd and geo, to FyBaseJsonDataInteractEntity; each
 * setter stores its value as given, null included.
 */
package com.talvatia.merchant.platform.entity;

public class BaseStationLocationResult extends FyBaseJsonDataInteractEntity {
	private String address;
	private String cityCd;
	private String geo;

	public String getAddress() {
		return address;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getGeo() {
		return geo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

}
