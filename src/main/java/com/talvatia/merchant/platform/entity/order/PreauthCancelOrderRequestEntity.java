/*
 * Carries the user code, merchant code, original transaction date and original authorization code
 * that identify one pre-authorization to cancel.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 预授权撤销实体类
 * 
 */
public class PreauthCancelOrderRequestEntity extends FyBaseJsonDataInteractEntity {
	/** 终端用户ID号 */
	private String userCd;
	/** 商户号 */
	private String mchntCd;
	/** 交易日期 */
	private String origTxnDt;
	/** 预授权码 */
	private String origAuthCd;

	public PreauthCancelOrderRequestEntity() {
		super();
	}

	/**
	 * Takes origTxnDt before origAuthCd; both are Strings, so swapping them compiles and sends the
	 * date as the authorization code.
	 */
	public PreauthCancelOrderRequestEntity(String userCd, String mchntCd,
			String origTxnDt, String origAuthCd) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.origTxnDt = origTxnDt;
		this.origAuthCd = origAuthCd;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getOrigAuthCd() {
		return origAuthCd;
	}

	public String getOrigTxnDt() {
		return origTxnDt;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOrigAuthCd(String origAuthCd) {
		this.origAuthCd = origAuthCd;
	}

	public void setOrigTxnDt(String origTxnDt) {
		this.origTxnDt = origTxnDt;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
