/*
 * Holds one location fix as strings, built from a Baidu BDLocation or from values saved in
 * SharedPreferences. The coordinate getters turn the text "-1", which the SharedPreferences
 * constructor writes when nothing was saved, into an empty string.
 */
package com.talvatia.merchant.platform.entity;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.json.JsonUtils;

public class FyLocation {
	private String bdType;
	private String latitude;
	private String lontitude;
	private String city;
	private String cityCode;

	private String time;

	public FyLocation(String time, String bdType, String latitude,
			String lontitude, String city, String cityCode) {
		super();
		this.time = time;
		this.bdType = bdType;
		this.latitude = latitude;
		this.lontitude = lontitude;
		this.city = city;
		this.cityCode = cityCode;
	}

	public FyLocation(BDLocation bdLocation) {
		time = bdLocation.getTime();
		// Prefixing "" converts each value to its string form, so a latitude of 31.2 is kept as
		// "31.2"; a null city or city code becomes the text "null".
		bdType = "" + bdLocation.getLocType();
		latitude = "" + bdLocation.getLatitude();
		lontitude = "" + bdLocation.getLongitude();
		city = "" + bdLocation.getCity();
		cityCode = "" + bdLocation.getCityCode();
	}

	public FyLocation(SharedPreferences sp) {
		time = sp.getString("last_location_time", "");
		// The saved time alone decides whether a saved fix exists; when it is blank, no other key
		// is read and fixed defaults are used.
		if (!CommonUtils.isNotBlank(time)) {
			bdType = "-1";
			latitude = "-1";
			lontitude = "-1";
			city = "";
			cityCode = "";
		} else {
			bdType = sp.getString("last_location_locType", "-1");
			latitude = sp.getString("last_location_latitude", "-1");
			lontitude = sp.getString("last_location_lontitude",
					"-1");
			city = sp.getString("last_location_city", "");
			cityCode = sp
					.getString("last_location_city_bdcode", "");
		}

		AppLog.info("Others", "["+getClass().getSimpleName()+"] create FyLocation from sp:"+ JsonUtils.toJson(this));
	}

	public String getBdType() {
		return bdType;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getLatitude() {
		// Requires a non-null latitude; a "-1" is reported as "" while the field itself keeps
		// "-1".
		if (latitude.equals("-1")) {
			return "";
		}
		return latitude;
	}

	/**
	 * 经度在前，纬度在后
	 * 
	 * @return
	 */
	public String getLatitudeAndLontitude() {
		// Unlike the single-coordinate getters, this overwrites a "-1" field with "", so the
		// change persists after the call.
		if (latitude.equals("-1")) {
			latitude = "";
		}
		if (lontitude.equals("-1")) {
			lontitude = "";
		}
		// A missing coordinate on either side yields ""; latitude "31.2" with lontitude "121.5"
		// gives "121.5,31.2".
		if (latitude.equals("") || lontitude.equals("")) {
			return "";
		} else {
			return lontitude + "," + latitude;
		}
	}

	public String getLontitude() {
		if (lontitude.equals("-1")) {
			return "";
		}
		return lontitude;
	}

	public String getTime() {
		return time;
	}

	public void setBdType(String bdType) {
		this.bdType = bdType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
