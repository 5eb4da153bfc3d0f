/*
 * Holds one saved address: contact name and mobile, province, city and county codes, a detail
 * line, a full address string, an ID and a default flag, all as Strings. Fields are public and
 * also have getters and setters, so both routes change the same state. equals and hashCode use the
 * same nine fields, so instances compare by value and can serve as HashSet or HashMap keys.
 * Changing a field after insertion changes the hash, and the entry can no longer be found.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

public class ExprAddrsInfo implements Serializable {

	private static final long serialVersionUID = -3635449355908226588L;

	public String addrFull ; //详细地址
	public String addrId ; //地址id
	public String cityCd ; //城市编号
	public String contactNm ; // 收件人/联系人
	public String countyCd ; //区县编号
	public String detailAddr ; // 详细地址
	public String isDefault ; //是否默认
	public String mobile ; //收件人电话
	public String provCd ;// 省份编号
	
	
	/**
	 * Value equality over all nine fields, each compared null-safely: two nulls match, and null
	 * against non-null does not. Because of the getClass check, a subclass instance never equals a
	 * plain ExprAddrsInfo, even with identical fields. isDefault counts too, so the same address
	 * with a different default flag is unequal. A new field must be added both here and in
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExprAddrsInfo other = (ExprAddrsInfo) obj;
		if (addrFull == null) {
			if (other.addrFull != null)
				return false;
		} else if (!addrFull.equals(other.addrFull))
			return false;
		if (cityCd == null) {
			if (other.cityCd != null)
				return false;
		} else if (!cityCd.equals(other.cityCd))
			return false;
		if (contactNm == null) {
			if (other.contactNm != null)
				return false;
		} else if (!contactNm.equals(other.contactNm))
			return false;
		if (countyCd == null) {
			if (other.countyCd != null)
				return false;
		} else if (!countyCd.equals(other.countyCd))
			return false;
		if (detailAddr == null) {
			if (other.detailAddr != null)
				return false;
		} else if (!detailAddr.equals(other.detailAddr))
			return false;
		if (addrId == null) {
			if (other.addrId != null)
				return false;
		} else if (!addrId.equals(other.addrId))
			return false;
		if (isDefault == null) {
			if (other.isDefault != null)
				return false;
		} else if (!isDefault.equals(other.isDefault))
			return false;
		if (mobile == null) {
			if (other.mobile != null)
				return false;
		} else if (!mobile.equals(other.mobile))
			return false;
		if (provCd == null) {
			if (other.provCd != null)
				return false;
		} else if (!provCd.equals(other.provCd))
			return false;
		return true;
	}



	public String getAddrFull() {
		return addrFull;
	}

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

	public String getMobile() {
		return mobile;
	}

	public String getProvCd() {
		return provCd;
	}

	/**
	 * Folds the same nine fields with multiplier 31, counting null as 0, so objects that are equal
	 * under equals share a hash. int overflow wraps silently and does no harm to hashing. With
	 * every field null, the result is 31^9 wrapped to 32 bits, which is -196513505.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((addrFull == null) ? 0 : addrFull.hashCode());
		result = prime * result + ((cityCd == null) ? 0 : cityCd.hashCode());
		result = prime * result + ((contactNm == null) ? 0 : contactNm.hashCode());
		result = prime * result + ((countyCd == null) ? 0 : countyCd.hashCode());
		result = prime * result + ((detailAddr == null) ? 0 : detailAddr.hashCode());
		result = prime * result + ((addrId == null) ? 0 : addrId.hashCode());
		result = prime * result + ((isDefault == null) ? 0 : isDefault.hashCode());
		result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
		result = prime * result + ((provCd == null) ? 0 : provCd.hashCode());
		return result;
	}

	

	public void setAddrFull(String addrFull) {
		this.addrFull = addrFull;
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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvCd(String provCd) {
		this.provCd = provCd;
	}

	
}
