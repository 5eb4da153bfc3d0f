package com.talvatia.merchant.platform.entity.location;

/**
 * One entry of the Google geocoder's "results" list (field name as the answer spells it).
 */
public class GoogleLocationAddressBean {

	private String formatted_address;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}
}
