/*
 * Holds one location as Strings, built from a snapshot saved in SharedPreferences, from a
 * BDLocation fix, or from explicit values. "-1" marks an unknown type or coordinate. The
 * coordinate getters turn "-1" into an empty string, so their callers never see it.
 */
package com.talvatia.bluetooth.entity;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.talvatia.bluetooth.util.ObjectJsonMapper;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

public class FyLocation {

    private String bdType;
    private String latitude;
    private String lontitude;
    private String city;
    private String cityCode;
    private String time;

    /**
     * Everything depends on last_location_time. If it fails SDKTools.checkString, the other stored
     * keys are ignored and the -1 and empty defaults are used, even when those keys hold values.
     */
    public FyLocation(SharedPreferences preferences) {
        this.time = preferences.getString("last_location_time", "");
        if (!SDKTools.checkString(time)) {
            this.bdType = "-1";
            this.latitude = "-1";
            this.lontitude = "-1";
            this.city = "";
            this.cityCode = "";
        } else {
            this.bdType = preferences.getString("last_location_locType", "-1");
            this.latitude = preferences.getString("last_location_latitude", "-1");
            this.lontitude = preferences.getString("last_location_lontitude", "-1");
            this.city = preferences.getString("last_location_city", "");
            this.cityCode = preferences.getString("last_location_city_bdcode", "");
        }
        AppLog.info("Others", "[" + this.getClass().getSimpleName() + "] create FyLocation from sp:" + ObjectJsonMapper.toJson(this));
    }

    /**
     * Numbers become text by concatenation, so a latitude of 31.2 is stored as "31.2" and the
     * location type as its integer text. This path does not log.
     */
    public FyLocation(BDLocation bdLocation) {
        this.time = bdLocation.getTime();
        this.bdType = bdLocation.getLocType() + "";
        this.latitude = bdLocation.getLatitude() + "";
        this.lontitude = bdLocation.getLongitude() + "";
        this.city = bdLocation.getCity() + "";
        this.cityCode = bdLocation.getCityCode() + "";
    }

    public FyLocation(String time, String bdType, String latitude, String lontitude, String city, String cityCode) {
        this.time = time;
        this.bdType = bdType;
        this.latitude = latitude;
        this.lontitude = lontitude;
        this.city = city;
        this.cityCode = cityCode;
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
        return latitude.equals("-1") ? "" : latitude;
    }

    /**
     * Returns longitude first, so latitude "31.2" and longitude "121.5" give "121.5,31.2", and a
     * missing side gives "". It also rewrites any "-1" field to "" for good, so later reads see ""
     * instead of the placeholder.
     */
    public String getLatitudeAndLontitude() {
        if (latitude.equals("-1")) {
            latitude = "";
        }
        if (lontitude.equals("-1")) {
            lontitude = "";
        }
        if (latitude.equals("") || lontitude.equals("")) {
            return "";
        }
        return lontitude + "," + latitude;
    }

    public String getLontitude() {
        return lontitude.equals("-1") ? "" : lontitude;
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
