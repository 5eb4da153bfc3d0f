/*
 * Short order summary with the goods name, type, amount and weight plus the receiver's name and
 * phone, all as strings. Each field has a same-named counterpart in
 * ExpressOrderDetailResponseEntity.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExpressOrderInfoResponseEntity extends RespCommonEntity {
	String goodsAmt; //--货物金额 

	String goodsNm; //--货物名称 

	String goodsType; //--货物类型 

	String goodsWg; //--货物重量 

	/**
	 * The receiver contact uses the ship* names, matching the ship* group of the detail response
	 * rather than its rec* group.
	 */
	String shipMb; //--收货人电话 

	String shipNm; //--收货人姓名 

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

	public String getShipMb() {
		return shipMb;
	}

	public String getShipNm() {
		return shipNm;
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

	public void setShipMb(String shipMb) {
		this.shipMb = shipMb;
	}

	public void setShipNm(String shipNm) {
		this.shipNm = shipNm;
	}

}
