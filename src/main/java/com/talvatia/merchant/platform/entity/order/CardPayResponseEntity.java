/*
 * Holds the reply to a card payment: a response code and description, the card number, order and
 * trace numbers, print data with its print flag, and a message check field. No constructor is
 * declared, so every field starts null and is filled through setters.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 提交订单返回实体类
 * 
 * 
 */
public class CardPayResponseEntity extends FyBaseJsonDataInteractEntity {
	/** 卡号 */
	private String cardNo;
	/** 报文校验域 */
	private String mac;
	/** 订单号 */
	private String orderNo;
	/** 打印联数据 */
	private String printData;
	/** 是否需要打印 */
	private String remak;
	/** 返回码 */
	private String rspCd;
	/** 返回描述 */
	private String rspDesc;
	/** 跟踪号 */
	private String traceNo;

	public String getCardNo() {
		return cardNo;
	}

	public String getMac() {
		return mac;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPrintData() {
		return printData;
	}

	public String getRemak() {
		return remak;
	}

	/**
	 * Overrides the base accessor so code holding the base type sees this class's rspCd;
	 * getRspDesc does the same for rspDesc.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPrintData(String printData) {
		this.printData = printData;
	}

	public void setRemak(String remak) {
		this.remak = remak;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

}
