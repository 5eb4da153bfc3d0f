package com.talvatia.merchant.platform.entity.oto;

/**
 * Group-buying record in which every field, counts and prices included, is held as a string;
 * nothing is parsed or checked. It does not implement Serializable, unlike GoodsInfo.
 */
public class GroupBuyingInfo {
	/**
	 * @Fields grouponId
	 */
	private String grouponId;
	/**
	 * @Fields goodId
	 */
	private String goodId;
	/**
	 * @Fields goodNmCn
	 */
	private String goodNmCn;
	/**
	 * @Fields goodNmEn
	 */
	private String goodNmEn;
	/**
	 * @Fields goodImgUrl
	 */
	private String goodImgUrl;
	/**
	 * @Fields leftCnt
	 */
	private String leftCnt;
	/**
	 * @Fields orderCnt
	 */
	private String orderCnt;
	/**
	 * @Fields paidOrderCnt
	 */
	private String paidOrderCnt;
	/**
	 * @Fields soldTotalCnt
	 */
	private String soldTotalCnt;
	/**
	 * @Fields originalPrice
	 */
	private String originalPrice;
	/**
	 * @Fields salePrice
	 */
	private String salePrice;
	/**
	 * @Fields startTm
	 */
	private String startTm;
	/**
	 * @Fields endTm
	 */
	private String endTm;
	/**
	 * @Fields upperLimit
	 */
	private String upperLimit;
	/**
	 * @Fields lowerLimit
	 */
	private String lowerLimit;
	/**
	 * @Fields grouponPrice
	 */
	private String grouponPrice;
	/**
	 * @Fields status
	 */
	private String status;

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
	 * @return the grouponId
	 */
	public String getGrouponId() {
		return grouponId;
	}

	/**
	 * @return the grouponPrice
	 */
	public String getGrouponPrice() {
		return grouponPrice;
	}

	/**
	 * @return the leftCnt
	 */
	public String getLeftCnt() {
		// leftCnt, orderCnt, paidOrderCnt and soldTotalCnt are each set on their own; none is
		// derived from the others here.
		return leftCnt;
	}

	/**
	 * @return the lowerLimit
	 */
	public String getLowerLimit() {
		// No check keeps lowerLimit at or below upperLimit; both are stored exactly as given.
		return lowerLimit;
	}

	/**
	 * @return the orderCnt
	 */
	public String getOrderCnt() {
		return orderCnt;
	}

	/**
	 * @return the originalPrice
	 */
	public String getOriginalPrice() {
		return originalPrice;
	}

	/**
	 * @return the paidOrderCnt
	 */
	public String getPaidOrderCnt() {
		return paidOrderCnt;
	}

	/**
	 * @return the salePrice
	 */
	public String getSalePrice() {
		// originalPrice, salePrice and grouponPrice are separate strings; no price order between
		// them is enforced.
		return salePrice;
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
		// startTm and endTm are plain strings; neither their order nor their format is checked
		// here.
		return startTm;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		// status is a free string; this class defines no set of allowed values.
		return status;
	}

	/**
	 * @return the upperLimit
	 */
	public String getUpperLimit() {
		return upperLimit;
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
	 * @param leftCnt
	 *            the leftCnt to set
	 */
	public void setLeftCnt(String leftCnt) {
		this.leftCnt = leftCnt;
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
	 * @param originalPrice
	 *            the originalPrice to set
	 */
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * @param paidOrderCnt
	 *            the paidOrderCnt to set
	 */
	public void setPaidOrderCnt(String paidOrderCnt) {
		this.paidOrderCnt = paidOrderCnt;
	}

	/**
	 * @param salePrice
	 *            the salePrice to set
	 */
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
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
	 * @param upperLimit
	 *            the upperLimit to set
	 */
	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}

}
