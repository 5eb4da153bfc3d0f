/*
 * Holds the response code and description returned for a funds-arrival receipt, on top of
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 到账回执消息返回结果
 */
public class CashArriveReceiptResponseEntity extends FyBaseJsonDataInteractEntity {
	String rspCd;
    String rspDesc;
	public CashArriveReceiptResponseEntity() {
	}
	
	public String getRspCd() {
    	return rspCd;
    }
	public String getRspDesc() {
    	return rspDesc;
    }
	public void setRspCd(String rspCd) {
    	this.rspCd = rspCd;
    }
	public void setRspDesc(String rspDesc) {
    	this.rspDesc = rspDesc;
    }
	
}
