/*
 * Holds the reply to a purchase cancellation: a response code, a description and an order number,
 * each null until its setter runs, since only the implicit default constructor exists.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 消费撤销返回实体类
 * 
 */
public class CancelPurchaseOrderResponseEntity extends
		FyBaseJsonDataInteractEntity {

	/** 返回码 */
	private String rspCd;
	/** 返回描述 */
	private String rspDesc;
	/** 订单编号 */
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * Overrides the base accessor, so code holding the base type reads this class's rspCd field.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

}
