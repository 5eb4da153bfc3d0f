/*
 * Carries paramsType, version and appType strings with plain accessors and no base class.
 */
package com.talvatia.merchant.platform.entity;

public class GloableSystemParamsRequestEntity {
	
	private String paramsType; //系统参数类型
	private String version;  //系统参数版本
	/**
	 * Starts as "1", so appType is filled even when no caller sets it, while paramsType and
	 * version start null.
	 */
	private String appType = "1";

	public String getAppType() {
		return appType;
	}
	
	public String getParamsType() {
		return paramsType;
	}
	
	public String getVersion() {
		return version;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setParamsType(String paramsType) {
		this.paramsType = paramsType;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
