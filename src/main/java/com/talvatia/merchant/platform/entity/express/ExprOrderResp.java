/*
 * Response returning an order number with what the field note calls a signature string, plus the
 * RESULT_SUCCESS constant inherited from RespCommonEntity.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExprOrderResp extends RespCommonEntity {
	public String orderNo;// 订单号
	public String orderRsp;// 签名串

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderRsp() {
		return orderRsp;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderRsp(String orderRsp) {
		this.orderRsp = orderRsp;
	}

}
