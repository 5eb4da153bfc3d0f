/*
 * Holds the result of a card transfer on top of FyBaseJsonDataInteractEntity: card number, trace
 * number, print data and a mac string. It has the same fields as CardRepayResult except remark.
 */
package com.talvatia.merchant.platform.entity;

public class CardTransferResult extends FyBaseJsonDataInteractEntity {
	private String cardNo;
    private String traceNo;
	private String printData;
	private String mac;
	public CardTransferResult() {
	}
	public String getCardNo() {
    	return cardNo;
    }
	public String getTraceNo() {
    	return traceNo;
    }
	public void setCardNo(String cardNo) {
    	this.cardNo = cardNo;
    }
	public void setTraceNo(String traceNo) {
    	this.traceNo = traceNo;
    }
	public String getPrintData() {
    	return printData;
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
