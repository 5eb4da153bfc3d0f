/*
 * Login request that builds on the shared base request, adding seven string fields set through
 * plain accessors. The constructor fixes the inherited busiCd code.
 */
package com.talvatia.merchant.platform.entity;

import android.content.Context;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;

public class OtoLoginBean extends OtoBaseRequestEntity {

	/**
	 * All seven added fields stay null until their setters are called.
	 */
	String appType;
	String bdChannelId;
	String bdUserId;
	String devMac;
	String operatorId;
	String sysVersion;
	String userPwd;

	/**
	 * busiCd is assigned after super(context) returns, so this fixed code replaces any value the
	 * base constructor set. Each instance of this class therefore carries the same code.
	 */
	public OtoLoginBean(Context context) {
		super(context);
		busiCd = "100000";
	}

	public String getAppType() {
		return appType;
	}

	public String getBdChannelId() {
		return bdChannelId;
	}

	public String getBdUserId() {
		return bdUserId;
	}

	public String getDevMac() {
		return devMac;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setBdChannelId(String bdChannelId) {
		this.bdChannelId = bdChannelId;
	}

	public void setBdUserId(String bdUserId) {
		this.bdUserId = bdUserId;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
