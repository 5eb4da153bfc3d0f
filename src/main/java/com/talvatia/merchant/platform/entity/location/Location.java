package com.talvatia.merchant.platform.entity.location;

/**
 * A point to look up in a reverse geocoder: latitude and longitude as the text the request puts
 * into its URL.
 */
public class Location {

	private final String lat;
	private final String lng;

	public Location(String lat, String lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
