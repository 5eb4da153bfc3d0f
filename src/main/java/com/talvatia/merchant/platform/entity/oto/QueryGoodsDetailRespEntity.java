package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;
import java.util.List;

/**
 * 查询商品详情响应实体
 */
public class QueryGoodsDetailRespEntity extends OtoBaseResponseEntity implements
		Serializable {

	/**
	 * This is fixed so serialized instances stay readable after fields change. Changing it makes
	 * earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -7924839923357848566L;
	/** 商品id */
	private String goodId;
	/** 商品分类Id */
	private String cateId;
	/** 商品分类名称 */
	private String cateNm;
	/** 商品原价, 非必须 */
	private String goodOrgPrice;
	/** 商品售价 */
	private String goodDisPrice;
	/** 商品单位, 如 个/只/盒 */
	private String goodUnit;
	/** 商品备注, 用于保存除名单外的其他文字说明 */
	private String goodIntro;
	/** 商品主图, 用于列表显示 */
	private String goodImgUrl;
	/** 商品图片列表 */
	private List<GoodsImgInfo> goodImgs;
	/** 此商品的已售数量 */
	private String goodSaleNum;
	/** 商品名称, 中文 */
	private String goodNmCn;
	/** 商品名称, 英文 */
	private String goodNmEn;
	/** 组合商品的子组合产品列表 */
	private List<SubGoodsInfo> subGoods;
	/** 组合商品id, 非必须 */
	private String groupId;
	/** 组合商品名称, 非必须 */
	private String groupNm;
	/** 商品库存, 0表示无库存 */
	private String goodStock;
	/** 商品状态, 0-待上架，1-已上架，9-已下架 */
	private String goodStatus;
	/** 是否为代送商品, 1是，0不是 */
	private String isFuSend;
	/** 商品是否为推荐商品, 1是，0不是 */
	private String recommend;

	public String getCateId() {
		return cateId;
	}

	public String getCateNm() {
		return cateNm;
	}

	public String getGoodDisPrice() {
		return goodDisPrice;
	}

	public String getGoodId() {
		return goodId;
	}

	public String getGoodImgUrl() {
		return goodImgUrl;
	}

	/**
	 * This returns the stored list itself, so a caller's changes show in this object. It is null
	 * if never set.
	 */
	public List<GoodsImgInfo> getGoodImgs() {
		return goodImgs;
	}

	public String getGoodIntro() {
		return goodIntro;
	}

	public String getGoodNmCn() {
		return goodNmCn;
	}

	public String getGoodNmEn() {
		return goodNmEn;
	}

	/**
	 * The original price is optional, so it may be null even when goodDisPrice is set.
	 */
	public String getGoodOrgPrice() {
		return goodOrgPrice;
	}

	public String getGoodSaleNum() {
		return goodSaleNum;
	}

	public String getGoodStatus() {
		return goodStatus;
	}

	/**
	 * This is a string, so parse it before testing against zero, which means no stock.
	 */
	public String getGoodStock() {
		return goodStock;
	}

	public String getGoodUnit() {
		return goodUnit;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @return the groupNm
	 */
	public String getGroupNm() {
		return groupNm;
	}

	/**
	 * @return the isFuSend
	 */
	public String getIsFuSend() {
		// This is a string flag of "1" or "0". Compare it as a string, not as a boolean.
		return isFuSend;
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
		// This may be null if never set, so check before iterating. Each entry carries its own
		// price and stock.
		return subGoods;
	}

	/**
	 * @param cateId
	 *            the cateId to set
	 */
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	/**
	 * @param cateNm
	 *            the cateNm to set
	 */
	public void setCateNm(String cateNm) {
		this.cateNm = cateNm;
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
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param groupNm
	 *            the groupNm to set
	 */
	public void setGroupNm(String groupNm) {
		this.groupNm = groupNm;
	}

	/**
	 * @param isFuSend
	 *            the isFuSend to set
	 */
	public void setIsFuSend(String isFuSend) {
		this.isFuSend = isFuSend;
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
		// This keeps the caller's list, not a copy.
		this.subGoods = subGoods;
	}
}
