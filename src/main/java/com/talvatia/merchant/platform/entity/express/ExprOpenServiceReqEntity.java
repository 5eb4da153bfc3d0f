/*
 * Request holder for a contact and address: province, city and county codes with a detail line,
 * plus merchant code, mobile, user name and verifyCD, all private Strings reached through getters
 * and setters. Unlike the response classes here, it neither implements Serializable nor extends
 * RespCommonEntity. It has only the implicit no-argument constructor, so it is filled one field at
 * a time.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExprOpenServiceReqEntity {
	private String cityCd ;
	private String countyCd ;
	private String detailAddr ;
	private String mchntCd ;
	private String mobile ;
	private String provCd ;
	private String userName ;
	private String verifyCD ;
	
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
	public String getUserName() {
		return userName;
	}
	public String getVerifyCD() {
		return verifyCD;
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
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setVerifyCD(String verifyCD) {
		this.verifyCD = verifyCD;
	}
	
	
}
