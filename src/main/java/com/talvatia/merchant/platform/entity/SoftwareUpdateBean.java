/*
 * Carries user code, app type and version for an update check. userCd and appType start with fixed
 * values, so a new instance sends those unless setters replace them, while version stays null
 * until set.
 */
package com.talvatia.merchant.platform.entity;

public class SoftwareUpdateBean {

	String userCd = "TEST00049";
	String appType = "1";
	String version;

	public String getAppType() {
		return appType;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getVersion() {
		return version;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
