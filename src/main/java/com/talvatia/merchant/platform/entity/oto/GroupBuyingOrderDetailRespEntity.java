/*
 * Carries one order's detail as a plain bean: amounts, people, delivery data and goods lines are
 * set one by one through setters and read back unchanged. It adds these to the properties
 * inherited from OtoBaseResponseEntity and implements Serializable, and its GoodsInfo elements are
 * Serializable too, so the nested order lines can be written along with it. No method here
 * computes or cross-checks any value.
 */
package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;
import java.util.List;

public class GroupBuyingOrderDetailRespEntity extends OtoBaseResponseEntity implements Serializable {

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -8368971344088413834L;

	private String orderId;

	private String orderDt;

	private String orderCd;

	private String orderSt;

	private String payMethod;

	/**
	 * The only primitive field, so it reads as 0 rather than null when never set, and callers
	 * cannot tell an absent count from a real zero.
	 */
	private int totalCnt;

	private String deliverFee;

	/**
	 * Money values are kept as strings; nothing here parses them or ties realAmt to orderAmt,
	 * couponAmt or deliverFee, so any such sum is left to the caller.
	 */
	private String orderAmt;

	private String couponAmt;

	private String realAmt;

	private String orderRcvr;

	private String orderRcvrTel;

	private String dlAddress;

	private String dlZipcode;

	private String exptDlTm;

	private String latelyOptime;

	private String pickMethod;

	private String orderCmtr;

	private String orderCmtrTel;

	private String remark;

	private String opRemark;

	/**
	 * Order lines: the setter stores the given list reference and the getter returns that same
	 * list, so edits made through either side change this object.
	 */
	private List<GoodsInfo> orderDetails;

	/**
	 * Leaves every reference field null and totalCnt at 0 until the setters run.
	 */
	public GroupBuyingOrderDetailRespEntity() {
	}

	public String getCouponAmt() {
		return couponAmt;
	}

	public String getDeliverFee() {
		return deliverFee;
	}

	public String getDlAddress() {
		return dlAddress;
	}

	public String getDlZipcode() {
		return dlZipcode;
	}

	public String getExptDlTm() {
		return exptDlTm;
	}

	public String getLatelyOptime() {
		return latelyOptime;
	}

	public String getOpRemark() {
		return opRemark;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderCd() {
		return orderCd;
	}

	public String getOrderCmtr() {
		return orderCmtr;
	}

	public String getOrderCmtrTel() {
		return orderCmtrTel;
	}

	public List<GoodsInfo> getOrderDetails() {
		return orderDetails;
	}

	public String getOrderDt() {
		return orderDt;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderRcvr() {
		return orderRcvr;
	}

	public String getOrderRcvrTel() {
		return orderRcvrTel;
	}

	public String getOrderSt() {
		return orderSt;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getPickMethod() {
		return pickMethod;
	}

	public String getRealAmt() {
		return realAmt;
	}

	public String getRemark() {
		return remark;
	}

	public int getTotalCnt() {
		return totalCnt;
	}

	/**
	 * Setters do no trimming or validation; a null or empty argument is stored as is.
	 */
	public void setCouponAmt(String couponAmt) {
		this.couponAmt = couponAmt;
	}

	public void setDeliverFee(String deliverFee) {
		this.deliverFee = deliverFee;
	}

	public void setDlAddress(String dlAddress) {
		this.dlAddress = dlAddress;
	}

	public void setDlZipcode(String dlZipcode) {
		this.dlZipcode = dlZipcode;
	}

	public void setExptDlTm(String exptDlTm) {
		this.exptDlTm = exptDlTm;
	}

	public void setLatelyOptime(String latelyOptime) {
		this.latelyOptime = latelyOptime;
	}

	public void setOpRemark(String opRemark) {
		this.opRemark = opRemark;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public void setOrderCd(String orderCd) {
		this.orderCd = orderCd;
	}

	public void setOrderCmtr(String orderCmtr) {
		this.orderCmtr = orderCmtr;
	}

	public void setOrderCmtrTel(String orderCmtrTel) {
		this.orderCmtrTel = orderCmtrTel;
	}

	public void setOrderDetails(List<GoodsInfo> orderDetails) {
		this.orderDetails = orderDetails;
	}

	public void setOrderDt(String orderDt) {
		this.orderDt = orderDt;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderRcvr(String orderRcvr) {
		this.orderRcvr = orderRcvr;
	}

	public void setOrderRcvrTel(String orderRcvrTel) {
		this.orderRcvrTel = orderRcvrTel;
	}

	public void setOrderSt(String orderSt) {
		this.orderSt = orderSt;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPickMethod(String pickMethod) {
		this.pickMethod = pickMethod;
	}

	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Accepts any int, negative values included; no range check is applied.
	 */
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

}
