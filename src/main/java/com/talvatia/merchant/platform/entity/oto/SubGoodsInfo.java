package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;
import java.util.List;

/**
 * 组合商品的子商品信息
 *
 */
public class SubGoodsInfo implements Serializable {

	/**
	 * This is fixed so serialized instances stay readable after fields change. Changing it breaks
	 * earlier serialized forms. Serializing also writes goodImgs, so its elements must be
	 * Serializable.
	 */
	private static final long serialVersionUID = 4650333066095629135L;

	/** 商品id */
	private String goodId;

	/** 商品备注, 用于保存除名单外的其他文字说明 */
	private String goodIntro;

	/** 商品主图, 用于列表显示 */
	private String goodImgUrl;

	/** 商品图片列表 */
	private List<GoodsImgInfo> goodImgs;

	/** 此商品的已售数量 */
	private String goodSaleNum;

	/** 商品原价, 非必须 */
	private String goodOrgPrice;

	/** 商品售价 */
	private String goodDisPrice;

	/** 商品单位, 如 个/只/盒 */
	private String goodUnit;

	/** 是否为推荐商品, 0-非推荐，1-推荐 */
	private String recommend;

	/** 商品状态, 0-待上架，1-已上架，9-已下架 */
	private String goodStatus;

	/** 商品名称, 中文 */
	private String goodNmCn;

	/** 商品名称, 英文 */
	private String goodNmEn;

	/** 商品库存, 0表示无库存 */
	private String goodStock;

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
		// The original price is optional, so it may be null while goodDisPrice is set.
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
		// This is a string code where 0 means pending, 1 means listed and 9 means delisted.
		// Compare it as a string.
		return goodStatus;
	}

	/**
	 * @return the goodStock
	 */
	public String getGoodStock() {
		// This is a string, so parse it before testing against zero, which means no stock.
		return goodStock;
	}

	/**
	 * @return the goodUnit
	 */
	public String getGoodUnit() {
		return goodUnit;
	}

	/**
	 * @return the recommend
	 */
	public String getRecommend() {
		// This uses 0/1 coding like the parent goods entity, unlike recomm in the group-buying
		// detail, which uses 1 and 2.
		return recommend;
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
		// This keeps the caller's list, not a copy.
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
	 * @param recommend
	 *            the recommend to set
	 */
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
