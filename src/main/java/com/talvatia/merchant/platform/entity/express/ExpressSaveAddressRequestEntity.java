/*
 * Request that saves a merchant address: contact name and phone, province, city and county codes,
 * detailed address, a default-address flag and a type, plus an addrId. Compared with
 * ExprUpdateInfoReqEntity, it adds the contact name, default flag and type but carries no
 * verification code.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExpressSaveAddressRequestEntity {
	String addrId;// 地址ID

	String cityCd;// 市级代码

	String contactNm;// 联系人

	String countyCd;// 县级代码

	String detailAddr;// 详细地址

	/**
	 * isDefault is a string flag, not a boolean, so this class does not fix its accepted values.
	 */
	String isDefault;// 是否默认地址

	String mchntCd;// 商户号

	String mobile;// 联系电话

	String provCd;// 省级代码

	String type;// 类型

	public String getAddrId() {
		return addrId;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getContactNm() {
		return contactNm;
	}

	public String getCountyCd() {
		return countyCd;
	}

	public String getDetailAddr() {
		return detailAddr;
	}

	public String getIsDefault() {
		return isDefault;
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

	public String getType() {
		return type;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setContactNm(String contactNm) {
		this.contactNm = contactNm;
	}

	public void setCountyCd(String countyCd) {
		this.countyCd = countyCd;
	}

	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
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

	public void setType(String type) {
		this.type = type;
	}

}
