/*
 * Holds the formatted address, the city code and the nested address parts of one reverse-geocoding
 * result. Each field stays null when the answer lacks it. The snake_case field, getter and setter
 * names match the answer's keys, so renaming them would stop those values from being filled.
 */
package com.talvatia.merchant.platform.entity.location;

/**
 * The "result" object of the Baidu reverse geocoder's answer (field names as the answer spells
 * them, so fastjson fills them by name).
 */
public class BaiduLocationAddressBean {

	private String formatted_address;
	private String cityCode;
	/**
	 * This is null when the answer has no addressComponent object, so callers should check it for
	 * null before reading province, city and the other parts.
	 */
	private AddressComponent addressComponent;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public AddressComponent getAddressComponent() {
		return addressComponent;
	}

	public void setAddressComponent(AddressComponent addressComponent) {
		this.addressComponent = addressComponent;
	}

	/** The parts of the address. */
	public static class AddressComponent {

		private String province;
		private String city;
		private String district;
		private String street;
		/**
		 * The street number is kept as a String, so a number that contains letters or a dash is
		 * kept unchanged.
		 */
		private String street_number;

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getStreet_number() {
			return street_number;
		}

		public void setStreet_number(String street_number) {
			this.street_number = street_number;
		}
	}
}
