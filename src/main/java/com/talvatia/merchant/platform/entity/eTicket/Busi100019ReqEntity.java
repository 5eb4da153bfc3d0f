/*
 * Request carrying one voucher code and the operator, with busiCd set to "100019". The constructor
 * copies the operator from the member held by ApplicationData, which leaves only voucherCode to be
 * set.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;

/**
 * 核销券码请求
 *
 */
public class Busi100019ReqEntity extends OtoBaseRequestEntity{

	private String operatorId;//操作员
	private String voucherCode;//券码

	public Busi100019ReqEntity(){
		this.busiCd = "100019";
		this.operatorId = ApplicationData.getInstance().getMember().getUserCd();
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

}
