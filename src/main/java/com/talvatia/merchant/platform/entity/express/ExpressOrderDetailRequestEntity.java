/*
 * Request for one order's details, keyed by order number plus a user number and user type rather
 * than by merchant number.
 */
package com.talvatia.merchant.platform.entity.express;

/**
 * 
 * @Description 查询订单详情
 * @Package com.talvatia.merchant.platform.entity.express
 * @class ExpressOrderDetailRequestEntity.java
 */
public class ExpressOrderDetailRequestEntity {
	String orderNo; // 订单号 

	/**
	 * All three fields are package-private and null until set.
	 */
	String userCd; // 用户号 

	String userType; // 用户类型 

	public String getOrderNo() {
		return orderNo;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserType() {
		return userType;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
