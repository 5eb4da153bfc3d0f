/*
 * Holds the shop details of a response: plain strings, plus srvAreas as a list of SrvAreas. It
 * overrides the base response's rspCd and rspDesc accessors, so those values live in fields of
 * this class. Nothing here parses or checks any value. Prices, coordinates, opening times and
 * codes stay as the text received, and callers must convert them.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

import java.util.List;

public class Busi200004RespEntity extends OtoBaseResponseEntity{
	private String address;
	private String busiStatus;
	private String cateId;
	private String cateNm;
	private String cityCd;
	private String cityCn;
	private String countyCd;
	private String countyCn;
	private String enterDt;
	/**
	 * freeShipPrice and shipFee are text, so any arithmetic on them needs parsing by the reader.
	 * This class gives no meaning to empty or malformed values.
	 */
	private String freeShipPrice;
	private String fuMchntCd;
	private String isAllSend;
	private String openEndTm;
	private String openStartTm;
	private String owner;
	private String ownerMobile;
	private String provCn;
	private String provinceCd;
	/**
	 * These two fields are reached only through the overridden accessors below. Calls to getRspCd
	 * or setRspCd on this object, even through a base-class reference, therefore use these fields.
	 */
	private String rspCd;
	private String rspDesc;
	private String shipFee;
	private String shopId;
	private String shopImgUrl;
	/**
	 * shopLat and shopLnt are stored as strings. Turning them into numbers, and handling null or
	 * blank, is left to whoever reads them.
	 */
	private String shopLat;
	private String shopLnt;
	private String shopNmCn;
	private String shopNmEn;
	private String shopNotice;
	private String shopPhone;
	private String shopTag;
	private String shopTp;
	/**
	 * Stays null until setSrvAreas is called. The getter hands back this same list object rather
	 * than a copy.
	 */
	private List<SrvAreas> srvAreas;
	private String srvRadius;
	private String status;
	private String summary;
	public String getAddress() {
		return address;
	}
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
	public String getIsAllSend() {
		return isAllSend;
	}
	public String getOpenEndTm() {
		return openEndTm;
	}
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
	/**
	 * The override returns this class's own field, so a value set here is what callers see.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}
	@Override
	public String getRspDesc() {
		return rspDesc;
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
	public String getShopNotice() {
		return shopNotice;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public String getShopTag() {
		return shopTag;
	}
	public String getShopTp() {
		return shopTp;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller alter the state of this
	 * entity.
	 */
	public List<SrvAreas> getSrvAreas() {
		return srvAreas;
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
	public void setIsAllSend(String isAllSend) {
		this.isAllSend = isAllSend;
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
	/**
	 * Writes this class's field, which is what the overridden getter reads back.
	 */
	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}
	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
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
	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}
	public void setShopLnt(String shopLnt) {
		this.shopLnt = shopLnt;
	}
	public void setShopNmCn(String shopNmCn) {
		this.shopNmCn = shopNmCn;
	}
	public void setShopNmEn(String shopNmEn) {
		this.shopNmEn = shopNmEn;
	}
	public void setShopNotice(String shopNotice) {
		this.shopNotice = shopNotice;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	public void setShopTag(String shopTag) {
		this.shopTag = shopTag;
	}
	public void setShopTp(String shopTp) {
		this.shopTp = shopTp;
	}
	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show
	 * through getSrvAreas.
	 */
	public void setSrvAreas(List<SrvAreas> srvAreas) {
		this.srvAreas = srvAreas;
	}
	public void setSrvRadius(String srvRadius) {
		this.srvRadius = srvRadius;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}

}
