/*
 * Holds an address ID and a merchant number; both fields are package-private, start as null and
 * are reached through the accessors.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExpressDelateAddressRequestEntity {
	String addrId; //--地址ID 

	String mchntCd; //商户号 

	public String getAddrId() {
		return addrId;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

}
