/*
 * Full detail of one order as returned by the server: booking and completion times, the comment
 * left on it, goods description and amounts, payment method, sender and receiver contacts,
 * remarks, and three sets of up to four photos taken at pickup, at completion and on delivery.
 * Every value, amounts, weights and times included, is held as a String, so any arithmetic or date
 * handling happens in the caller after parsing. It extends RespCommonEntity and inherits the
 * RESULT_SUCCESS constant.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExpressOrderDetailResponseEntity extends RespCommonEntity {
	/**
	 * Times come in pairs: bookTime and compTime, plus actBookTime and actCompTime, which the
	 * field notes mark as the actual times. All four are independent fields.
	 */
	String actBookTime; //--实际预约时间 

	String actCompTime; //--实际完成时间 

	String bookTime; //--预约时间 

	String comment; //--评论内容 

	/**
	 * Comment level and status are plain strings; this class enforces no range or allowed values
	 * for them.
	 */
	String commentLev; //--评论等级 

	String commentSt; //--评论状态 

	String commentTime; //--评论时间 

	String compTime; //--完成时间 

	/**
	 * Completion photos occupy four numbered slots rather than a list, so an order with fewer
	 * photos leaves the later slots null; the pickup and delivery photos below follow the same
	 * pattern.
	 */
	String completePhot1; //--完成照片 

	String completePhot2;

	String completePhot3;

	String completePhot4;

	/**
	 * Amount and weight are strings, and this class records no unit or scale for them.
	 */
	String goodsAmt; //--货物金额 

	String goodsNm; //--货物名称 

	String goodsType; //--货物类型 

	String goodsWg; //--货物重量 

	/**
	 * Payment method is stored as a plain string with no fixed set of values in this class.
	 */
	String payMethod; //--支付方式 

	String pickupPhot1; //--取物地照片 

	String pickupPhot2;

	String pickupPhot3;

	String pickupPhot4;

	/**
	 * Two receiver groups exist, the rec* fields here and the ship* fields at the end, each with
	 * an address, a phone and a name; nothing in this class links them or copies one group into
	 * the other.
	 */
	String recAddr; //--收货地址 

	String recMb; //--收货人电话 

	String recNm; //--收货人姓名 

	String remarks; //--备注 

	/**
	 * Delivery photos, again in four fixed slots.
	 */
	String sendPhot1; //--送达照片 

	String sendPhot2;

	String sendPhot3;

	String sendPhot4;

	String senderAddr; //--发货地址 

	String senderMb; //--发货联系人电话 

	String senderNm; //--发货联系人 

	/**
	 * The service fee is kept apart from goodsAmt, and this class computes no total.
	 */
	String serviceAmt; //--订单服务相关费用 

	String shipAddr; //--收货地址 

	String shipMb; //--收货人电话 

	String shipNm; //--收货人姓名 

	/**
	 * Getters return the fields unchanged, so a value missing from the response reaches the caller
	 * as null.
	 */
	public String getActBookTime() {
		return actBookTime;
	}

	public String getActCompTime() {
		return actCompTime;
	}

	public String getBookTime() {
		return bookTime;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentLev() {
		return commentLev;
	}

	public String getCommentSt() {
		return commentSt;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCompTime() {
		return compTime;
	}

	public String getCompletePhot1() {
		return completePhot1;
	}

	public String getCompletePhot2() {
		return completePhot2;
	}

	public String getCompletePhot3() {
		return completePhot3;
	}

	public String getCompletePhot4() {
		return completePhot4;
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

	public String getPayMethod() {
		return payMethod;
	}

	public String getPickupPhot1() {
		return pickupPhot1;
	}

	public String getPickupPhot2() {
		return pickupPhot2;
	}

	public String getPickupPhot3() {
		return pickupPhot3;
	}

	public String getPickupPhot4() {
		return pickupPhot4;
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

	public String getSendPhot1() {
		return sendPhot1;
	}

	public String getSendPhot2() {
		return sendPhot2;
	}

	public String getSendPhot3() {
		return sendPhot3;
	}

	public String getSendPhot4() {
		return sendPhot4;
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

	public String getShipAddr() {
		return shipAddr;
	}

	public String getShipMb() {
		return shipMb;
	}

	public String getShipNm() {
		return shipNm;
	}

	/**
	 * Setters store values as given, null or empty strings included; none parses or checks
	 * amounts, times or photo references.
	 */
	public void setActBookTime(String actBookTime) {
		this.actBookTime = actBookTime;
	}

	public void setActCompTime(String actCompTime) {
		this.actCompTime = actCompTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentLev(String commentLev) {
		this.commentLev = commentLev;
	}

	public void setCommentSt(String commentSt) {
		this.commentSt = commentSt;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setCompTime(String compTime) {
		this.compTime = compTime;
	}

	public void setCompletePhot1(String completePhot1) {
		this.completePhot1 = completePhot1;
	}

	public void setCompletePhot2(String completePhot2) {
		this.completePhot2 = completePhot2;
	}

	public void setCompletePhot3(String completePhot3) {
		this.completePhot3 = completePhot3;
	}

	public void setCompletePhot4(String completePhot4) {
		this.completePhot4 = completePhot4;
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

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPickupPhot1(String pickupPhot1) {
		this.pickupPhot1 = pickupPhot1;
	}

	public void setPickupPhot2(String pickupPhot2) {
		this.pickupPhot2 = pickupPhot2;
	}

	public void setPickupPhot3(String pickupPhot3) {
		this.pickupPhot3 = pickupPhot3;
	}

	public void setPickupPhot4(String pickupPhot4) {
		this.pickupPhot4 = pickupPhot4;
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

	public void setSendPhot1(String sendPhot1) {
		this.sendPhot1 = sendPhot1;
	}

	public void setSendPhot2(String sendPhot2) {
		this.sendPhot2 = sendPhot2;
	}

	public void setSendPhot3(String sendPhot3) {
		this.sendPhot3 = sendPhot3;
	}

	public void setSendPhot4(String sendPhot4) {
		this.sendPhot4 = sendPhot4;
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

	public void setShipAddr(String shipAddr) {
		this.shipAddr = shipAddr;
	}

	public void setShipMb(String shipMb) {
		this.shipMb = shipMb;
	}

	public void setShipNm(String shipNm) {
		this.shipNm = shipNm;
	}

}
