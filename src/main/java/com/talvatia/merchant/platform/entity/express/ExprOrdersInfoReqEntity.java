/*
 * Paged query for a merchant's order list, filtered by date range, order status and a
 * tracking-number condition. Every field starts as a non-null string, so an unset filter is an
 * empty string rather than null, and paging defaults to page 1 with 10 records per page.
 */
package com.talvatia.merchant.platform.entity.express;

/**
 * @Description 商户订单列表查询
 * @class ExprOrdersInfoReqEntity.java
 */
public class ExprOrdersInfoReqEntity {
	public String mchntCd = "";// 商户号
	public String starDate = "";// 开始日期
	public String endDate = "";// 结束日期
	public String orderSt = "";// 订单状态
	public String conditions = "";// 查询条件（快递单号）
	/**
	 * Page size and page number are strings defaulting to "10" and "1"; nothing in this class
	 * advances nextPg, so a caller that pages forward must set it.
	 */
	public String pageSz = "10";// 每页记录数
	public String nextPg = "1";// 当前页码

	public String getConditions() {
		return conditions;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getNextPg() {
		return nextPg;
	}

	public String getOrderSt() {
		return orderSt;
	}

	public String getPageSz() {
		return pageSz;
	}

	public String getStarDate() {
		return starDate;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setNextPg(String nextPg) {
		this.nextPg = nextPg;
	}

	public void setOrderSt(String orderSt) {
		this.orderSt = orderSt;
	}

	public void setPageSz(String pageSz) {
		this.pageSz = pageSz;
	}

	public void setStarDate(String starDate) {
		this.starDate = starDate;
	}

	/**
	 * Renders all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "ExprOrdersInfoReqEntity [mchntCd=" + mchntCd + ", starDate=" + starDate + ", endDate=" + endDate + ", orderSt=" + orderSt + ", conditions=" + conditions + ", pageSz=" + pageSz + ", nextPg=" + nextPg + "]";
	}

}
