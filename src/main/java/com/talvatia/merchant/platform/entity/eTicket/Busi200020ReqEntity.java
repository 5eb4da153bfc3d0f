/*
 * Request entity for business code 200020, asking for one voucher by vouchId. The constructor sets
 * busiCd and copies the operator id from the current ApplicationData member, leaving vouchId null
 * until setVouchId is called.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;

public class Busi200020ReqEntity extends OtoBaseRequestEntity
{

	/** 商家ID */
	private String operatorId;
	/** 券ID */
	private String vouchId;

	public Busi200020ReqEntity()
	{
		super();
		this.busiCd = "200020";
		operatorId = ApplicationData.getInstance().getMember().getUserCd();
	}

	public String getOperatorId()
	{
		return operatorId;
	}

	public String getVouchId()
	{
		return vouchId;
	}

	public void setOperatorId(String operatorId)
	{
		this.operatorId = operatorId;
	}

	public void setVouchId(String vouchId)
	{
		this.vouchId = vouchId;
	}

}
