/*
 * Carries the user code, merchant code and original serial number that identify one purchase to
 * cancel, set through the constructor or setters.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 消费撤销实体类
 * 
 */
public class CancelPurchaseOrderRequestEntity extends FyBaseJsonDataInteractEntity {
	/** 撤销原流水号 */
	private String origSsn;
	/** 终端用户ID号 */
	private String userCd;
	/** 商户号 */
	private String mchntCd;

	public CancelPurchaseOrderRequestEntity() {
		super();
	}

	/**
	 * Parameter order is userCd, mchntCd, origSsn, which differs from the field order; all three
	 * are Strings, so a swapped call compiles and sends the wrong values.
	 */
	public CancelPurchaseOrderRequestEntity(String userCd, String mchntCd,
			String origSsn) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.origSsn = origSsn;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getOrigSsn() {
		return origSsn;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOrigSsn(String origSsn) {
		this.origSsn = origSsn;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
