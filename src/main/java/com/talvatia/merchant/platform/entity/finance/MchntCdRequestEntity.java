/*
 * Carries a merchant code and an isNeedCheck flag for a request, both as strings, on top of
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取商户借款信息时请求实体类
 *	
 */
public class MchntCdRequestEntity extends FyBaseJsonDataInteractEntity {
	String mchntCd; // 商户号
	String isNeedCheck;
	
	public MchntCdRequestEntity() {
		super();
	}

	public MchntCdRequestEntity(String mchntCd) {
		super();
		this.mchntCd = mchntCd;
	}
	
	/**
	 * The three constructors let callers set nothing, only the merchant code, or both values;
	 * whatever is not passed stays null.
	 */
	public MchntCdRequestEntity(String mchntCd, String isNeedCheck){
		super();
		this.mchntCd = mchntCd;
		this.isNeedCheck = isNeedCheck;
	}

	public String getIsNeedCheck() {
		return isNeedCheck;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public void setIsNeedCheck(String isNeedCheck) {
		this.isNeedCheck = isNeedCheck;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	
}
