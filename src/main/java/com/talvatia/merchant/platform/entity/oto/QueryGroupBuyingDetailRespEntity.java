package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;
import java.util.List;

/**
 * 查询抢购详情实体类
 * 
 */
public class QueryGroupBuyingDetailRespEntity extends OtoBaseResponseEntity
		implements Serializable {

	/**
	 * This is fixed so serialized instances stay readable after fields change. Changing it breaks
	 * earlier serialized forms.
	 */
	private static final long serialVersionUID = 6056803414334859034L;
	/** 商品id */
	private String goodId;
	/** 抢购id */
	private String grouponId;
	/** 原价 */
	private String goodOrgPrice;
	/** 抢购价格 */
	private String grouponPrice;
	/** 开始时间 */
	private String startTm;
	/** 结束时间 */
	private String endTm;
	/** 购买数量下限 */
	private String lowerLimit;
	/** 抢购状态 1-正常 9-取消 */
	private String status;
	/** 商品单位 */
	private String unit;
	/** 成团时间 */
	private String groupedTm;
	/** 抢购商品名称 */
	private String goodNmCn;
	/** 抢购商品详情 */
	private String goodsIntro;
	/** 已售总数 */
	private String soldTotalCnt;
	/** 预约人数 */
	private String orderCnt;
	/** 已付款人数 */
	private String paidOrderCnt;
	/** 抢购简介 */
	private String intro;
	/** 评分 */
	private String score;
	/** 详情页商品图片 */
	private String goodImgUrl;
	/** 最大购买数量 */
	private String upperLimit;
	/** 每人允许购买的数量 */
	private String allowBuyCnt;
	/** 商品推荐标识 1- 代表不是 2-代表是 */
	private String recomm;
	/** 商品英文名称 */
	private String goodNmEn;
	/** 商品图片集 */
	private List<GoodsImgInfo> goodImgs;

	/**
	 * @return the allowBuyCnt
	 */
	public String getAllowBuyCnt() {
		return allowBuyCnt;
	}

	/**
	 * @return the endTm
	 */
	public String getEndTm() {
		return endTm;
	}

	/**
	 * @return the goodId
	 */
	public String getGoodId() {
		return goodId;
	}

	/**
	 * @return the goodImgUrl
	 */
	public String getGoodImgUrl() {
		return goodImgUrl;
	}

	/**
	 * @return the goodImgs
	 */
	public List<GoodsImgInfo> getGoodImgs() {
		// This returns the stored list itself and may be null if never set.
		return goodImgs;
	}

	/**
	 * @return the goodNmCn
	 */
	public String getGoodNmCn() {
		return goodNmCn;
	}

	/**
	 * @return the goodNmEn
	 */
	public String getGoodNmEn() {
		return goodNmEn;
	}

	/**
	 * @return the goodOrgPrice
	 */
	public String getGoodOrgPrice() {
		return goodOrgPrice;
	}

	/**
	 * @return the goodsIntro
	 */
	public String getGoodsIntro() {
		// The name is goodsIntro, not goodIntro as in the goods entities, so any field mapping
		// must use this spelling.
		return goodsIntro;
	}

	/**
	 * @return the groupedTm
	 */
	public String getGroupedTm() {
		return groupedTm;
	}

	/**
	 * @return the grouponId
	 */
	public String getGrouponId() {
		return grouponId;
	}

	/**
	 * @return the grouponPrice
	 */
	public String getGrouponPrice() {
		// The group price and original price are both strings. Parse both before working out a
		// saving; for example "50" against "30" gives 20.
		return grouponPrice;
	}

	/**
	 * @return the intro
	 */
	public String getIntro() {
		return intro;
	}

	/**
	 * @return the lowerLimit
	 */
	public String getLowerLimit() {
		// The lower limit, upper limit and allowBuyCnt are all strings. Parse them before
		// comparing, since as text "10" sorts before "9".
		return lowerLimit;
	}

	/**
	 * @return the orderCnt
	 */
	public String getOrderCnt() {
		// orderCnt counts reservations and paidOrderCnt counts payers. Neither is checked against
		// the other here.
		return orderCnt;
	}

	/**
	 * @return the paidOrderCnt
	 */
	public String getPaidOrderCnt() {
		return paidOrderCnt;
	}

	/**
	 * @return the recomm
	 */
	public String getRecomm() {
		// Here 1 means not recommended and 2 means recommended, unlike recommend in the goods
		// entities. A 0/1 check will not work on this field.
		return recomm;
	}

	/**
	 * @return the score
	 */
	public String getScore() {
		return score;
	}

	/**
	 * @return the soldTotalCnt
	 */
	public String getSoldTotalCnt() {
		return soldTotalCnt;
	}

	/**
	 * @return the startTm
	 */
	public String getStartTm() {
		// The start and end times are unparsed strings, and this class fixes no format for them.
		return startTm;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		// This is a string code: "1" means normal and "9" means cancelled.
		return status;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @return the upperLimit
	 */
	public String getUpperLimit() {
		return upperLimit;
	}

	/**
	 * @param allowBuyCnt
	 *            the allowBuyCnt to set
	 */
	public void setAllowBuyCnt(String allowBuyCnt) {
		this.allowBuyCnt = allowBuyCnt;
	}

	/**
	 * @param endTm
	 *            the endTm to set
	 */
	public void setEndTm(String endTm) {
		this.endTm = endTm;
	}

	/**
	 * @param goodId
	 *            the goodId to set
	 */
	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	/**
	 * @param goodImgUrl
	 *            the goodImgUrl to set
	 */
	public void setGoodImgUrl(String goodImgUrl) {
		this.goodImgUrl = goodImgUrl;
	}

	/**
	 * @param goodImgs
	 *            the goodImgs to set
	 */
	public void setGoodImgs(List<GoodsImgInfo> goodImgs) {
		// This keeps the caller's list, not a copy.
		this.goodImgs = goodImgs;
	}

	/**
	 * @param goodNmCn
	 *            the goodNmCn to set
	 */
	public void setGoodNmCn(String goodNmCn) {
		this.goodNmCn = goodNmCn;
	}

	/**
	 * @param goodNmEn
	 *            the goodNmEn to set
	 */
	public void setGoodNmEn(String goodNmEn) {
		this.goodNmEn = goodNmEn;
	}

	/**
	 * @param goodOrgPrice
	 *            the goodOrgPrice to set
	 */
	public void setGoodOrgPrice(String goodOrgPrice) {
		this.goodOrgPrice = goodOrgPrice;
	}

	/**
	 * @param goodsIntro
	 *            the goodsIntro to set
	 */
	public void setGoodsIntro(String goodsIntro) {
		this.goodsIntro = goodsIntro;
	}

	/**
	 * @param groupedTm
	 *            the groupedTm to set
	 */
	public void setGroupedTm(String groupedTm) {
		this.groupedTm = groupedTm;
	}

	/**
	 * @param grouponId
	 *            the grouponId to set
	 */
	public void setGrouponId(String grouponId) {
		this.grouponId = grouponId;
	}

	/**
	 * @param grouponPrice
	 *            the grouponPrice to set
	 */
	public void setGrouponPrice(String grouponPrice) {
		this.grouponPrice = grouponPrice;
	}

	/**
	 * @param intro
	 *            the intro to set
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * @param lowerLimit
	 *            the lowerLimit to set
	 */
	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * @param orderCnt
	 *            the orderCnt to set
	 */
	public void setOrderCnt(String orderCnt) {
		this.orderCnt = orderCnt;
	}

	/**
	 * @param paidOrderCnt
	 *            the paidOrderCnt to set
	 */
	public void setPaidOrderCnt(String paidOrderCnt) {
		this.paidOrderCnt = paidOrderCnt;
	}

	/**
	 * @param recomm
	 *            the recomm to set
	 */
	public void setRecomm(String recomm) {
		this.recomm = recomm;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * @param soldTotalCnt
	 *            the soldTotalCnt to set
	 */
	public void setSoldTotalCnt(String soldTotalCnt) {
		this.soldTotalCnt = soldTotalCnt;
	}

	/**
	 * @param startTm
	 *            the startTm to set
	 */
	public void setStartTm(String startTm) {
		this.startTm = startTm;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @param upperLimit
	 *            the upperLimit to set
	 */
	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}
}
