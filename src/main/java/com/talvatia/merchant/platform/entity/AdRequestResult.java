/*
 * Response holding a list of Advertisement plus its own rspCd and rspDesc fields.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

public class AdRequestResult extends FyBaseJsonDataInteractEntity {
	private List<Advertisement> ads;
	private String rspCd;
	private String rspDesc;

	public List<Advertisement> getAds() {
		return ads;
	}

	/**
	 * Because these accessors override the parent's, calls made through a
	 * FyBaseJsonDataInteractEntity reference also read and write the two fields declared here.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setAds(List<Advertisement> ads) {
		this.ads = ads;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	@Override
	public String toString() {
		return "AdRequestResult [ads=" + ads + ", rspCd=" + rspCd + ", rspDesc=" + rspDesc + "]";
	}

}
