/*
 * Request with busiCd "200004" that carries fuMchntCd and operatorId. Unlike the 100018 and 100019
 * requests, it passes a Context to the base constructor and leaves operatorId null until
 * setOperatorId is called.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import android.content.Context;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;

public class Busi200004ReqEntity extends OtoBaseRequestEntity{
	
	private String fuMchntCd;
	private String operatorId;

	public Busi200004ReqEntity(Context context) {
		super(context);
		this.busiCd = "200004";
	}

	public String getFuMchntCd() {
		return fuMchntCd;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setFuMchntCd(String fuMchntCd) {
		this.fuMchntCd = fuMchntCd;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}
	
}
