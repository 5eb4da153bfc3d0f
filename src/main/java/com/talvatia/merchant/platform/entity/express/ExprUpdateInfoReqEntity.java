/*
 * Request to change a merchant's pickup address. It identifies the merchant and the address record
 * by ID, gives the new province, city and county codes plus the detailed address, and adds a
 * contact phone and a verification code. Unlike most request entities in this package it is
 * Serializable and keeps its fields private, so values go in and out only through the accessors.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

/**
 * @Description 修改取物地址请求实体
 * @Package com.talvatia.merchant.platform.entity.express
 * @class ExprUpdateInfoReqEntity.java
 */
public class ExprUpdateInfoReqEntity implements Serializable {

	/**
	 * Fixed serial version ID; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1786282352619296122L;
	private String mchntCd;// 商户号
	private String mobile;// 联系电话
	private String verifyCD;// 校验码
	private String addrId;// 地址ID
	private String provCd;// 省级代码
	private String cityCd;// 市级代码
	private String countyCd;// 县级代码
	private String detailAddr;// 详细地址

	public String getAddrId() {
		return addrId;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getCountyCd() {
		return countyCd;
	}

	public String getDetailAddr() {
		return detailAddr;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvCd() {
		return provCd;
	}

	public String getVerifyCD() {
		return verifyCD;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setCountyCd(String countyCd) {
		this.countyCd = countyCd;
	}

	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvCd(String provCd) {
		this.provCd = provCd;
	}

	public void setVerifyCD(String verifyCD) {
		this.verifyCD = verifyCD;
	}

	/**
	 * Prints every field, the mobile number and verification code included.
	 */
	@Override
	public String toString() {
		return "ExprUpdateInfoReqEntity [mchntCd=" + mchntCd + ", mobile=" + mobile + ", verifyCD=" + verifyCD
				+ ", addrId=" + addrId + ", provCd=" + provCd + ", cityCd=" + cityCd + ", countyCd=" + countyCd
				+ ", detailAddr=" + detailAddr + "]";
	}

}
