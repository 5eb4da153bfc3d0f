/*
 * Holds a single merchant code, null until setMchntCd is called; it neither extends nor implements
 * any type.
 */
package com.talvatia.merchant.platform.entity;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class MerchantInfoGetRequestEntity  {
	
	public MerchantInfoGetRequestEntity() {
		super();
	}

	private String mchntCd;

	public String getMchntCd() {
		return mchntCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	

}
