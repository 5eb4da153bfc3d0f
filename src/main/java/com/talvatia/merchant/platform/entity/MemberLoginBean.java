/*
 * Collects the parameters of a member login: credentials, random code and its check flag,
 * operating system and app versions, device identifiers, location, city and push-channel IDs. It
 * is a plain mutable holder with no validation and no defaults. The fields are package-private, so
 * classes in the same package can read or write them directly without going through the accessors.
 */
package com.talvatia.merchant.platform.entity;

/** 会员登录参数对象
 */
public class MemberLoginBean {
	/**
	 * 会员号
	 */
	String userCd;
	/**
	 * 用户密码
	 */
	String userPwd;
	/**
	 * 随机码
	 */
	String randomCd;
	/**
	 * 用户登录的操作系统
	 */
	String appType;
	/**
	 * 操作系统版本号
	 */
	String sysVersion;
	/**
	 * 应用程序版本
	 */
	String appVersion;
	/**
	 * 终端物理地址
	 */
	String devMac;
	/**
	 * 终端唯一识别码
	 */
	String devSn;
	/**
	 * 终端设备型号
	 */
	String devModel;
	/**
	 * 终端位置信息：纬度
	 */
	String lat;
	/**
	 * 终端位置信息：经度
	 */
	String lnt;
	/**
	 * 终端所在城市
	 */
	String cityCd;
	/**
	 * 百度推送消息ID
	 */
	String bdUserId;
	/**
	 * 百度推送消息通道ID
	 */
	String bdChannelId;
	/**
	 *  是否验证机器ID
	 */
	String isCheckRandom;
	
	



	public String getUserCd() {
		return userCd;
	}





	public String getUserPwd() {
		return userPwd;
	}





	public String getRandomCd() {
		return randomCd;
	}





	public String getAppType() {
		return appType;
	}





	public String getSysVersion() {
		return sysVersion;
	}





	public String getAppVersion() {
		return appVersion;
	}





	public String getDevMac() {
		return devMac;
	}





	public String getDevSn() {
		return devSn;
	}





	public String getDevModel() {
		return devModel;
	}





	public String getLat() {
		return lat;
	}





	public String getLnt() {
		return lnt;
	}





	public String getCityCd() {
		return cityCd;
	}





	public String getBdUserId() {
		return bdUserId;
	}





	public String getBdChannelId() {
		return bdChannelId;
	}





	public String getIsCheckRandom() {
		return isCheckRandom;
	}





	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}





	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}





	public void setRandomCd(String randomCd) {
		this.randomCd = randomCd;
	}





	public void setAppType(String appType) {
		this.appType = appType;
	}





	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}





	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}





	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}





	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}





	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}





	/**
	 * Latitude is kept as text, so no numeric range or format is enforced; any string set here is
	 * stored unchanged.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}





	/**
	 * Longitude is also plain text, with the same lack of range checking as lat.
	 */
	public void setLnt(String lnt) {
		this.lnt = lnt;
	}





	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}





	/**
	 * The push-service user ID and channel ID are stored as given; this class never checks that
	 * both are set together.
	 */
	public void setBdUserId(String bdUserId) {
		this.bdUserId = bdUserId;
	}





	public void setBdChannelId(String bdChannelId) {
		this.bdChannelId = bdChannelId;
	}





	/**
	 * A string flag stored without parsing; MemberEntity carries a field with the same name and
	 * the same string type.
	 */
	public void setIsCheckRandom(String isCheckRandom) {
		this.isCheckRandom = isCheckRandom;
	}





	/**
	 * Leaves all fifteen fields null, so callers must fill whichever values they need through the
	 * setters.
	 */
	public MemberLoginBean() {
		
	}
}
