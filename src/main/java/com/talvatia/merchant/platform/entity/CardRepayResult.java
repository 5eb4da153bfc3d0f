/*
 * Holds the result of a card repayment on top of FyBaseJsonDataInteractEntity: card number,
 * remark, trace number, print data and a mac string, each with a getter and setter. All fields
 * start null and change only through the setters.
 */
package com.talvatia.merchant.platform.entity;

public class CardRepayResult extends FyBaseJsonDataInteractEntity {
	private String cardNo;
    private String remark;
    private String traceNo;
    private String printData;
    private String mac;
	public CardRepayResult() {
	}
	public String getCardNo() {
    	return cardNo;
    }
	public String getRemark() {
    	return remark;
    }
	public String getTraceNo() {
    	return traceNo;
    }
	public String getPrintData() {
    	return printData;
    }
	public void setCardNo(String cardNo) {
    	this.cardNo = cardNo;
    }
	public void setRemark(String remark) {
    	this.remark = remark;
    }
	public void setTraceNo(String traceNo) {
    	this.traceNo = traceNo;
    }
	public void setPrintData(String printData) {
    	this.printData = printData;
    }
	public String getMac() {
    	return mac;
    }
	public void setMac(String mac) {
    	this.mac = mac;
    }
	
}
