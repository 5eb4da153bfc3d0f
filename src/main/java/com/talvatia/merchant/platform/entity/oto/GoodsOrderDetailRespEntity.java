package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail response made of order header fields plus the line items in orderDetails. Only
 * totalCnt is numeric. Every amount is a string, and no relation between orderAmt, couponAmt,
 * deliverFee and realAmt is computed or checked here. Keep serialVersionUID as is, so copies
 * serialized earlier can still be read back.
 */
public class GoodsOrderDetailRespEntity extends OtoBaseResponseEntity implements Serializable {

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -7280703920175643670L;

	/**
	 * @Fields orderId
	 */
	private String orderId;
	/**
	 * @Fields orderDt
	 */
	private String orderDt;
	/**
	 * @Fields orderCd
	 */
	private String orderCd;
	/**
	 * @Fields orderSt
	 */
	private String orderSt;
	/**
	 * @Fields totalCnt
	 */
	private int totalCnt;
	/**
	 * @Fields deliverFee
	 */
	private String deliverFee;
	/**
	 * @Fields orderAmt
	 */
	private String orderAmt;
	/**
	 * @Fields couponAmt
	 */
	private String couponAmt;
	/**
	 * @Fields realAmt
	 */
	private String realAmt;
	/**
	 * @Fields orderRcvr
	 */
	private String orderRcvr;
	/**
	 * @Fields orderRcvrTel
	 */
	private String orderRcvrTel;
	/**
	 * @Fields dlAddress
	 */
	private String dlAddress;
	/**
	 * @Fields dlZipcode
	 */
	private String dlZipcode;
	/**
	 * @Fields exptDlTm
	 */
	private String exptDlTm;
	/**
	 * @Fields orderCmtr
	 */
	private String orderCmtr;
	/**
	 * @Fields orderCmtrTel
	 */
	private String orderCmtrTel;
	/**
	 * @Fields remark
	 */
	private String remark;
	/**
	 * @Fields orderDetails
	 */
	private List<GoodsInfo> orderDetails;

	/**
	 * @return the couponAmt
	 */
	public String getCouponAmt() {
		return couponAmt;
	}

	/**
	 * @return the deliverFee
	 */
	public String getDeliverFee() {
		return deliverFee;
	}

	/**
	 * @return the dlAddress
	 */
	public String getDlAddress() {
		return dlAddress;
	}

	/**
	 * @return the dlZipcode
	 */
	public String getDlZipcode() {
		return dlZipcode;
	}

	/**
	 * @return the exptDlTm
	 */
	public String getExptDlTm() {
		// exptDlTm and orderDt are plain strings; no date or time format is checked here.
		return exptDlTm;
	}

	/**
	 * @return the orderAmt
	 */
	public String getOrderAmt() {
		return orderAmt;
	}

	/**
	 * @return the orderCd
	 */
	public String getOrderCd() {
		return orderCd;
	}

	/**
	 * @return the orderCmtr
	 */
	public String getOrderCmtr() {
		return orderCmtr;
	}

	/**
	 * @return the orderCmtrTel
	 */
	public String getOrderCmtrTel() {
		return orderCmtrTel;
	}

	/**
	 * @return the orderDetails
	 */
	public List<GoodsInfo> getOrderDetails() {
		// Returns the stored list reference, which is null until it is set. Edits made through it
		// change this response.
		return orderDetails;
	}

	/**
	 * @return the orderDt
	 */
	public String getOrderDt() {
		return orderDt;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @return the orderRcvr
	 */
	public String getOrderRcvr() {
		return orderRcvr;
	}

	/**
	 * @return the orderRcvrTel
	 */
	public String getOrderRcvrTel() {
		return orderRcvrTel;
	}

	/**
	 * @return the orderSt
	 */
	public String getOrderSt() {
		return orderSt;
	}

	/**
	 * @return the realAmt
	 */
	public String getRealAmt() {
		return realAmt;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return the totalCnt
	 */
	public int getTotalCnt() {
		// A primitive int, so it reads 0 when never set, and a zero here cannot be told apart from
		// a missing value. Nothing keeps it equal to the size of orderDetails.
		return totalCnt;
	}

	/**
	 * @param couponAmt
	 *            the couponAmt to set
	 */
	public void setCouponAmt(String couponAmt) {
		this.couponAmt = couponAmt;
	}

	/**
	 * @param deliverFee
	 *            the deliverFee to set
	 */
	public void setDeliverFee(String deliverFee) {
		this.deliverFee = deliverFee;
	}

	/**
	 * @param dlAddress
	 *            the dlAddress to set
	 */
	public void setDlAddress(String dlAddress) {
		this.dlAddress = dlAddress;
	}

	/**
	 * @param dlZipcode
	 *            the dlZipcode to set
	 */
	public void setDlZipcode(String dlZipcode) {
		this.dlZipcode = dlZipcode;
	}

	/**
	 * @param exptDlTm
	 *            the exptDlTm to set
	 */
	public void setExptDlTm(String exptDlTm) {
		this.exptDlTm = exptDlTm;
	}

	/**
	 * @param orderAmt
	 *            the orderAmt to set
	 */
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	/**
	 * @param orderCd
	 *            the orderCd to set
	 */
	public void setOrderCd(String orderCd) {
		this.orderCd = orderCd;
	}

	/**
	 * @param orderCmtr
	 *            the orderCmtr to set
	 */
	public void setOrderCmtr(String orderCmtr) {
		this.orderCmtr = orderCmtr;
	}

	/**
	 * @param orderCmtrTel
	 *            the orderCmtrTel to set
	 */
	public void setOrderCmtrTel(String orderCmtrTel) {
		this.orderCmtrTel = orderCmtrTel;
	}

	/**
	 * @param orderDetails
	 *            the orderDetails to set
	 */
	public void setOrderDetails(List<GoodsInfo> orderDetails) {
		// Keeps the caller's list, not a copy.
		this.orderDetails = orderDetails;
	}

	/**
	 * @param orderDt
	 *            the orderDt to set
	 */
	public void setOrderDt(String orderDt) {
		this.orderDt = orderDt;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param orderRcvr
	 *            the orderRcvr to set
	 */
	public void setOrderRcvr(String orderRcvr) {
		this.orderRcvr = orderRcvr;
	}

	/**
	 * @param orderRcvrTel
	 *            the orderRcvrTel to set
	 */
	public void setOrderRcvrTel(String orderRcvrTel) {
		this.orderRcvrTel = orderRcvrTel;
	}

	/**
	 * @param orderSt
	 *            the orderSt to set
	 */
	public void setOrderSt(String orderSt) {
		this.orderSt = orderSt;
	}

	/**
	 * @param realAmt
	 *            the realAmt to set
	 */
	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param totalCnt
	 *            the totalCnt to set
	 */
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

}
