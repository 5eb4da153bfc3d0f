/*
 * Request that looks up an order by merchant number and order number; both package-private fields
 * start as null.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExpressOrderInfoRequestEntity {

	String mchntCd; //商户号 

	String orderNo; //订单号 

	public String getMchntCd() {
		return mchntCd;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
