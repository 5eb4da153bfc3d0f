/*
 * Holds one order's summary as a plain bean: item count, paid amount, id, status, category,
 * receiver name and phone, and order time, each read and written through a matching getter and
 * setter with no checks or conversion.
 */
package com.talvatia.merchant.platform.entity.oto;

/**
 * 订单包含的商品信息
 */
public class OrderInfo {

	/** 商品数量 */
	private int totalCnt;
	/** 实际支付金额，单位为分 */
	private String realAmt;
	/** 订单id */
	private String orderId;
	/**
	 * 订单状态<br/>
	 * 1-待接单</br> 2-待配送</br>3-已派送 </br> 4 已接单(零售订单使用) </br> 5-备货中(即拣货中 </br>6-待取货</br> 7-已取货</br>
	 * 8-配送中</br> 9-交易完成</br>10-等待用户确认</br>21-待支付</br>22-等待发货</br> 23-待收货</br>24-待提货</br> 25-
	 * 退款中</br
	 * >41-已退款</br>42-已拒绝</br>51-退款完成</br>61-待退货</br>62-退货完成</br>71-待付款</br> 81-等待门店接单
	 */
	private String orderSt;
	/** 订单类别 */
	private String orderCd;
	/** 订单收货人姓名 */
	private String orderRcvr;
	/** 收货人手机号码 */
	private String orderRcvrTel;
	/** 下单时间 */
	private String orderDt;

	public String getOrderCd() {
		return orderCd;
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

	/**
	 * Returns the status code exactly as it was set, as a string, so callers compare it as text
	 * such as "9" rather than as a number.
	 */
	public String getOrderSt() {
		return orderSt;
	}

	/**
	 * The amount stays a string in fen; showing it in yuan needs a parse and a divide by 100, e.g.
	 * "1250" is 12.50.
	 */
	public String getRealAmt() {
		return realAmt;
	}

	/**
	 * Being an int, the count reads 0 until it is set.
	 */
	public int getTotalCnt() {
		return totalCnt;
	}

	public void setOrderCd(String orderCd) {
		this.orderCd = orderCd;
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

	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
}
