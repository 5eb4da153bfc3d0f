/*
 * Response holding an order status string; it inherits the RESULT_SUCCESS constant from
 * RespCommonEntity.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExprOrderOptionRespEntity extends RespCommonEntity {
	public String nOrderSt; //-- 订单状态

	public String getnOrderSt() {
		return nOrderSt;
	}

	public void setnOrderSt(String nOrderSt) {
		this.nOrderSt = nOrderSt;
	}

}
