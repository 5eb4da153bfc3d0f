/*
 * Adds nothing to its parent; its one constructor forwards userCd and mchntCd unchanged.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 申请提现
 */
public class CashCarryApplyRequestBean extends CashCarryStautsRequestBean{

	public CashCarryApplyRequestBean(String userCd, String mchntCd) {
		super(userCd, mchntCd);
	}

}
