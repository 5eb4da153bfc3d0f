/*
 * Request entity for business code 200018, carrying a voucher code and an operator id. The
 * constructor fixes busiCd. Unlike the 200019 and 200020 requests, it does not fill operatorId,
 * which stays null until setOperatorId is called.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import android.annotation.SuppressLint;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;

import java.io.Serializable;

/**
 * 校验电子代金劵是否可消费
 * 
 * 
 */
public class Busi200018ReqEntity extends OtoBaseRequestEntity implements
		Serializable
{

	private static final long serialVersionUID = 1L;

	/** 商户ID */
	private String operatorId;

	/** 券号 */
	private String voucherCode;

	@SuppressLint("ParcelCreator")
	public Busi200018ReqEntity()
	{
		super();
		this.busiCd = "200018";
	}

	public String getOperatorId()
	{
		return operatorId;
	}

	public String getVoucherCode()
	{
		return voucherCode;
	}

	public void setOperatorId(String operatorId)
	{
		this.operatorId = operatorId;
	}

	public void setVoucherCode(String voucherCode)
	{
		this.voucherCode = voucherCode;
	}

}
