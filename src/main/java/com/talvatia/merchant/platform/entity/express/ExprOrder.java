/*
 * Serializable order record: sender and recipient name, address and phone; goods name, weight,
 * type and value; merchant code; booked and completed times; service fee; payment method; a file
 * name; remarks; the order number; and the pricing option. Every value, amounts, weight and times
 * included, is a String, so this class does no parsing and no format or range checks. Fields are
 * public and mirrored by getters and setters, which read and write the same storage.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

/**
 * 订单对象
 */
public class ExprOrder implements Serializable {
	/**
	 * Fixed version ID for Java serialization; if it stays unchanged, instances serialized by one
	 * build can be read by another after compatible field changes.
	 */
	private static final long serialVersionUID = 1121822188426261520L;
	/**订单编号**/
	public String orderNo;
	/**计价方案**/
	public String opt;
	/**寄件人姓名**/
	public String senderNm;
	/**寄件人地址**/
	public String senderAddr;
	/**寄件人电话**/
	public String senderMb;
	/**收件人姓名**/
	public String recNm;
	/**收件人地址**/
	public String recAddr;
	/**收件人电话**/
	public String recMb;
	/**商品名称**/
	public String goodsNm;
	/**商品重量**/
	public String goodsWg;
	/**商品类型**/
	public String goodsType;
	/**商品价值**/
	public String goodsAmt;
	/**商户号**/
	public String mchntCd;
	/**预约时间**/
	public String bookTime;
	/**完成时间**/
	public String compTime;
	/**服务费**/
	public String serviceAmt;
	/**付款方式**/
	public String payMethod;
	/**签名**/
	public String filename;
	/**备注**/
	public String remarks;
	
	/**
	 * Getters return field values untouched; a field that was never set yields null, not an empty
	 * string.
	 */
	public String getBookTime() {
		return bookTime;
	}
	public String getCompTime() {
		return compTime;
	}
	public String getFilename() {
		return filename;
	}
	public String getGoodsAmt() {
		return goodsAmt;
	}
	public String getGoodsNm() {
		return goodsNm;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getGoodsWg() {
		return goodsWg;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public String getOpt() {
		return opt;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPayMethod() {
		return payMethod;
	}
	public String getRecAddr() {
		return recAddr;
	}
	public String getRecMb() {
		return recMb;
	}
	public String getRecNm() {
		return recNm;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getSenderAddr() {
		return senderAddr;
	}
	public String getSenderMb() {
		return senderMb;
	}
	public String getSenderNm() {
		return senderNm;
	}
	public String getServiceAmt() {
		return serviceAmt;
	}
	/**
	 * Setters store whatever is passed, null included, with no trimming or validation.
	 */
	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}
	public void setCompTime(String compTime) {
		this.compTime = compTime;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setGoodsAmt(String goodsAmt) {
		this.goodsAmt = goodsAmt;
	}
	public void setGoodsNm(String goodsNm) {
		this.goodsNm = goodsNm;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public void setGoodsWg(String goodsWg) {
		this.goodsWg = goodsWg;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setOpt(String opt) {
		this.opt = opt;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
	public void setRecAddr(String recAddr) {
		this.recAddr = recAddr;
	}
	public void setRecMb(String recMb) {
		this.recMb = recMb;
	}
	public void setRecNm(String recNm) {
		this.recNm = recNm;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setSenderAddr(String senderAddr) {
		this.senderAddr = senderAddr;
	}
	public void setSenderMb(String senderMb) {
		this.senderMb = senderMb;
	}
	public void setSenderNm(String senderNm) {
		this.senderNm = senderNm;
	}
	public void setServiceAmt(String serviceAmt) {
		this.serviceAmt = serviceAmt;
	}
	
	
}
