/*
 * Request payload naming a merchant, an order and an operation code, which the class note ties to
 * cancel and delete actions; it can be built empty and filled through setters, or filled at once
 * by the three-argument constructor.
 */
package com.talvatia.merchant.platform.entity.express;

/**
 * @Description 订单操作 (取消，删除操作)
 * @Package com.talvatia.merchant.platform.entity.express
 * @class ExprOrderOptionReqEntity.java
 */
public class ExprOrderOptionReqEntity {
	public String mchntCd;// 商户号
	public String orderNo;// 订单号
	public String optCd;// 操作码

	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public ExprOrderOptionReqEntity() {

	}

	public ExprOrderOptionReqEntity(String mchntCd, String orderNo, String optCd) {
		this.mchntCd = mchntCd;
		this.orderNo = orderNo;
		this.optCd = optCd;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getOptCd() {
		return optCd;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOptCd(String optCd) {
		this.optCd = optCd;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
