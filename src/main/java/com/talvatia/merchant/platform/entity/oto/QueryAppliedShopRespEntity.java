/*
 * Carries one shop's details from a shop query response: contact, location, opening hours,
 * delivery pricing, category, region codes and status. Every value is a string kept exactly as
 * set, with no parsing or checks, through paired getters and setters on top of the shared response
 * base.
 */
package com.talvatia.merchant.platform.entity.oto;

/**
 * 查询已入住门店响应实体
 */
public class QueryAppliedShopRespEntity extends OtoBaseResponseEntity {

	private String shopPhone;
	private String address;
	/**
	 * Shop longitude as text, paired with shopLat; both need parsing before any map or distance
	 * use.
	 */
	private String shopLnt;
	/**
	 * Owner's phone, kept apart from shopPhone; the two are set and read independently.
	 */
	private String ownerMobile;
	private String summary;
	/**
	 * shipFee sits beside sendupPrice and freeShipPrice, and none of the three is derived from
	 * another here.
	 */
	private String shipFee;
	/**
	 * Date text set as given, with no parsing or format check.
	 */
	private String enterDt;
	/**
	 * A separate field from busiStatus; the two are set and read independently.
	 */
	private String status;
	private String shopNmCn;
	private String cityCn;/* 市名称 */
	private String countyCd;/* 区县代码 */
	private String openStartTm;/* 门店开放开始时间 */
	private String srvRadius;/* 门店服务半径，直辖市以区县为单位， */
	private String busiStatus;/* 营业状态 1-营业中，2-暂停营业 ,9-已关闭 */
	private String shopImgUrl;/* 门店图片url地址 */
	private String openEndTm;/* 营业时间结束时间 */
	private String cateId;/* 门店所属品类id */
	private String provCn;/* 省名 */
	private String freeShipPrice;/* 免配送费价格 */
	private String avgSendUpTm;/* 平均配送时间 (以分钟为单位) */
	private String shopNmEn;
	private String busiScope;/* 经营范囤 */
	private String provinceCd;/* 省区域代码 */
	private String cateNm;/* 分类名称 */
	private String cityCd;/* 城市代码 */
	private String sendupPrice;/* 配送费价格 */
	private String countyCn;/* 区县名称 */
	/**
	 * Shop identifier as text; no format is enforced.
	 */
	private String shopId;
	private String owner;
	private String fuMchntCd;/* 商户号 */
	private String shopLat;

	public String getAddress() {
		return address;
	}

	/**
	 * Minutes as a string, e.g. "30", so it needs parsing before arithmetic.
	 */
	public String getAvgSendUpTm() {
		return avgSendUpTm;
	}

	public String getBusiScope() {
		return busiScope;
	}

	/**
	 * Codes arrive as strings such as "1", "2" or "9", so compare them with equals, not ==.
	 */
	public String getBusiStatus() {
		return busiStatus;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateNm() {
		return cateNm;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getCityCn() {
		return cityCn;
	}

	public String getCountyCd() {
		return countyCd;
	}

	public String getCountyCn() {
		return countyCn;
	}

	public String getEnterDt() {
		return enterDt;
	}

	public String getFreeShipPrice() {
		return freeShipPrice;
	}

	public String getFuMchntCd() {
		return fuMchntCd;
	}

	public String getOpenEndTm() {
		return openEndTm;
	}

	/**
	 * Start and end times are separate strings with no ordering check, so an end earlier than the
	 * start passes through unchanged.
	 */
	public String getOpenStartTm() {
		return openStartTm;
	}

	public String getOwner() {
		return owner;
	}

	public String getOwnerMobile() {
		return ownerMobile;
	}

	public String getProvCn() {
		return provCn;
	}

	public String getProvinceCd() {
		return provinceCd;
	}

	public String getSendupPrice() {
		return sendupPrice;
	}

	public String getShipFee() {
		return shipFee;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public String getShopLat() {
		return shopLat;
	}

	public String getShopLnt() {
		return shopLnt;
	}

	public String getShopNmCn() {
		return shopNmCn;
	}

	public String getShopNmEn() {
		return shopNmEn;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public String getSrvRadius() {
		return srvRadius;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvgSendUpTm(String avgSendUpTm) {
		this.avgSendUpTm = avgSendUpTm;
	}

	public void setBusiScope(String busiScope) {
		this.busiScope = busiScope;
	}

	public void setBusiStatus(String busiStatus) {
		this.busiStatus = busiStatus;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateNm(String cateNm) {
		this.cateNm = cateNm;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setCityCn(String cityCn) {
		this.cityCn = cityCn;
	}

	public void setCountyCd(String countyCd) {
		this.countyCd = countyCd;
	}

	public void setCountyCn(String countyCn) {
		this.countyCn = countyCn;
	}

	public void setEnterDt(String enterDt) {
		this.enterDt = enterDt;
	}

	public void setFreeShipPrice(String freeShipPrice) {
		this.freeShipPrice = freeShipPrice;
	}

	public void setFuMchntCd(String fuMchntCd) {
		this.fuMchntCd = fuMchntCd;
	}

	public void setOpenEndTm(String openEndTm) {
		this.openEndTm = openEndTm;
	}

	public void setOpenStartTm(String openStartTm) {
		this.openStartTm = openStartTm;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}

	public void setProvCn(String provCn) {
		this.provCn = provCn;
	}

	public void setProvinceCd(String provinceCd) {
		this.provinceCd = provinceCd;
	}

	public void setSendupPrice(String sendupPrice) {
		this.sendupPrice = sendupPrice;
	}

	public void setShipFee(String shipFee) {
		this.shipFee = shipFee;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopImgUrl(String shopImgUrl) {
		this.shopImgUrl = shopImgUrl;
	}

	/**
	 * The parameter name differs from the field; the value lands in shopLat.
	 */
	public void setShopLat(String shopLatitude) {
		this.shopLat = shopLatitude;
	}

	/**
	 * Likewise, the value lands in shopLnt.
	 */
	public void setShopLnt(String shopLongitude) {
		this.shopLnt = shopLongitude;
	}

	/**
	 * Only the Chinese name is set here; shopNmEn has its own setter.
	 */
	public void setShopNmCn(String shopName) {
		this.shopNmCn = shopName;
	}

	public void setShopNmEn(String shopNmEn) {
		this.shopNmEn = shopNmEn;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public void setSrvRadius(String srvRadius) {
		this.srvRadius = srvRadius;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Free text with no length limit applied here.
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
