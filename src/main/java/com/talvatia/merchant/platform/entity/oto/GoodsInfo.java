package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable goods record. Prices, amounts, stock and sale counts are all kept as strings and
 * never parsed here, so their format and any numeric checks rest with whoever sets and reads them.
 * Serializing it also serializes both lists, so their elements must be serializable too.
 */
public class GoodsInfo implements Serializable {

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -5721688225850603339L;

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
	 * @Fields groupId
	 */
	private String groupId;
	/**
	 * @Fields groupNmCn
	 */
	private String groupNmCn;
	/**
	 * @Fields groupNmEn
	 */
	private String groupNmEn;
	/**
	 * @Fields goodIntro
	 */
	private String goodIntro;
	/**
	 * @Fields goodUnit
	 */
	private String goodUnit;
	/**
	 * @Fields goodAmt
	 */
	private String goodAmt;
	/**
	 * @Fields goodSaleNum
	 */
	private String goodSaleNum;
	/**
	 * @Fields goodStock
	 */
	private String goodStock;
	/**
	 * @Fields recommend
	 */
	private String recommend;
	/**
	 * @Fields goodStatus
	 */
	private String goodStatus;
	/**
	 * @Fields packNmCn
	 */
	private String packNmCn;
	/**
	 * @Fields packNmEn
	 */
	private String packNmEn;
	/**
	 * @Fields goodOrgPrice
	 */
	private String goodOrgPrice;
	/**
	 * @Fields goodDisPrice
	 */
	private String goodDisPrice;
	/**
	 * @Fields goodImgUrl
	 */
	private String goodImgUrl;
	/**
	 * @Fields detailId
	 */
	private String detailId;
	/**
	 * @Fields subGoods
	 */
	private List<SubGoodsInfo> subGoods;

	/**
	 * @Fields goodImgs
	 */
	private List<GoodsImgInfo> goodImgs;

	/**
	 * @Fields grouponPrice
	 */
	private String grouponPrice;

	/**
	 * @return the detailId
	 */
	public String getDetailId() {
		return detailId;
	}

	/**
	 * @return the goodAmt
	 */
	public String getGoodAmt() {
		return goodAmt;
	}

	/**
	 * @return the goodDisPrice
	 */
	public String getGoodDisPrice() {
		return goodDisPrice;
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
		// goodImgUrl is a separate single value; nothing here keeps it in step with the goodImgs
		// list.
		return goodImgUrl;
	}

	/**
	 * @return the goodImgs
	 */
	public List<GoodsImgInfo> getGoodImgs() {
		// Returns the stored list itself, or null if it was never set, so callers that iterate
		// must allow for null.
		return goodImgs;
	}

	/**
	 * @return the goodIntro
	 */
	public String getGoodIntro() {
		return goodIntro;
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
		// goodOrgPrice, goodDisPrice and grouponPrice are independent strings; no order between
		// them is enforced.
		return goodOrgPrice;
	}

	/**
	 * @return the goodSaleNum
	 */
	public String getGoodSaleNum() {
		return goodSaleNum;
	}

	/**
	 * @return the goodStatus
	 */
	public String getGoodStatus() {
		return goodStatus;
	}

	/**
	 * @return the goodStock
	 */
	public String getGoodStock() {
		return goodStock;
	}

	/**
	 * @return the goodUnit
	 */
	public String getGoodUnit() {
		return goodUnit;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		// groupId, groupNmCn and groupNmEn are set separately; nothing here checks that they
		// describe the same group.
		return groupId;
	}

	/**
	 * @return the groupNmCn
	 */
	public String getGroupNmCn() {
		return groupNmCn;
	}

	/**
	 * @return the groupNmEn
	 */
	public String getGroupNmEn() {
		return groupNmEn;
	}

	/**
	 * @return the grouponPrice
	 */
	public String getGrouponPrice() {
		return grouponPrice;
	}

	/**
	 * @return the packNmCn
	 */
	public String getPackNmCn() {
		return packNmCn;
	}

	/**
	 * @return the packNmEn
	 */
	public String getPackNmEn() {
		return packNmEn;
	}

	/**
	 * @return the recommend
	 */
	public String getRecommend() {
		return recommend;
	}

	/**
	 * @return the subGoods
	 */
	public List<SubGoodsInfo> getSubGoods() {
		// Returns the stored list reference, which is null until setSubGoods is called.
		return subGoods;
	}

	/**
	 * @param detailId
	 *            the detailId to set
	 */
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	/**
	 * @param goodAmt
	 *            the goodAmt to set
	 */
	public void setGoodAmt(String goodAmt) {
		this.goodAmt = goodAmt;
	}

	/**
	 * @param goodDisPrice
	 *            the goodDisPrice to set
	 */
	public void setGoodDisPrice(String goodDisPrice) {
		this.goodDisPrice = goodDisPrice;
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
		// Keeps the caller's list, not a copy, so later edits to that list show through
		// getGoodImgs.
		this.goodImgs = goodImgs;
	}

	/**
	 * @param goodIntro
	 *            the goodIntro to set
	 */
	public void setGoodIntro(String goodIntro) {
		this.goodIntro = goodIntro;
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
	 * @param goodSaleNum
	 *            the goodSaleNum to set
	 */
	public void setGoodSaleNum(String goodSaleNum) {
		this.goodSaleNum = goodSaleNum;
	}

	/**
	 * @param goodStatus
	 *            the goodStatus to set
	 */
	public void setGoodStatus(String goodStatus) {
		this.goodStatus = goodStatus;
	}

	/**
	 * @param goodStock
	 *            the goodStock to set
	 */
	public void setGoodStock(String goodStock) {
		this.goodStock = goodStock;
	}

	/**
	 * @param goodUnit
	 *            the goodUnit to set
	 */
	public void setGoodUnit(String goodUnit) {
		this.goodUnit = goodUnit;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param groupNmCn
	 *            the groupNmCn to set
	 */
	public void setGroupNmCn(String groupNmCn) {
		this.groupNmCn = groupNmCn;
	}

	/**
	 * @param groupNmEn
	 *            the groupNmEn to set
	 */
	public void setGroupNmEn(String groupNmEn) {
		this.groupNmEn = groupNmEn;
	}

	/**
	 * @param grouponPrice
	 *            the grouponPrice to set
	 */
	public void setGrouponPrice(String grouponPrice) {
		this.grouponPrice = grouponPrice;
	}

	/**
	 * @param packNmCn
	 *            the packNmCn to set
	 */
	public void setPackNmCn(String packNmCn) {
		this.packNmCn = packNmCn;
	}

	/**
	 * @param packNmEn
	 *            the packNmEn to set
	 */
	public void setPackNmEn(String packNmEn) {
		this.packNmEn = packNmEn;
	}

	/**
	 * @param recommend
	 *            the recommend to set
	 */
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	/**
	 * @param subGoods
	 *            the subGoods to set
	 */
	public void setSubGoods(List<SubGoodsInfo> subGoods) {
		// Stores the given list by reference, the same way setGoodImgs does.
		this.subGoods = subGoods;
	}

}
