/*
 * Order summary carried in a response: goods name, courier name, recipient name, order time, order
 * status, order number, comment status and courier photo address, on top of the fields inherited
 * from RespCommonEntity. All values are Strings, set through the public fields or the setters.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

/**
 * 订单明细类
 */
public class ExprOrderInfo extends RespCommonEntity implements Serializable {
	/**
	 * Fixed serialization version ID; changing it would make previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -5031720913340593424L;
	/**物品名称**/
	public String goodsNm;
	/**快递员姓名**/
	public String shipNm;
	/**收件人姓名**/
	public String recNm;
	/**预约时间**/
	public String orderTime;
	/**订单状态**/
	public String orderSt;
	/**订单号**/
	public String orderNo;
	/**评论状态 1：已评论，0：未评论**/
	public String commentSt;
	/**快递员头像地址**/
	public String photo;
	/**
	 * Returns commentSt as the raw String code; nothing here turns it into a boolean, so compare
	 * it with the codes in the field comment and expect null when it is unset.
	 */
	public String getCommentSt() {
		return commentSt;
	}
	public String getGoodsNm() {
		return goodsNm;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderSt() {
		return orderSt;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getPhoto() {
		return photo;
	}
	public String getRecNm() {
		return recNm;
	}
	public String getShipNm() {
		return shipNm;
	}
	public void setCommentSt(String commentSt) {
		this.commentSt = commentSt;
	}
	public void setGoodsNm(String goodsNm) {
		this.goodsNm = goodsNm;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderSt(String orderSt) {
		this.orderSt = orderSt;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setRecNm(String recNm) {
		this.recNm = recNm;
	}
	public void setShipNm(String shipNm) {
		this.shipNm = shipNm;
	}

	
}
