package com.talvatia.merchant.platform.entity.oto;

import java.util.List;

/**
 * 查询商品响应实体
 */
public class QueryGoodsRespEntity extends OtoBaseResponseEntity {

	/** 总页数 */
	private int totalPages;
	/** 总记录数 */
	private int totalRecords;

	/** 商品列表 */
	private List<GoodsInfo> goods;

	/**
	 * @return the goods
	 */
	public List<GoodsInfo> getGoods() {
		// This holds only the current page of goods, while totalRecords counts records across all
		// pages. It may be null if never set.
		return goods;
	}

	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		// The page counts are ints, so they read 0 if never set.
		return totalPages;
	}

	/**
	 * @return the totalRecords
	 */
	public int getTotalRecords() {
		return totalRecords;
	}

	/**
	 * @param goods
	 *            the goods to set
	 */
	public void setGoods(List<GoodsInfo> goods) {
		this.goods = goods;
	}

	/**
	 * @param totalPages
	 *            the totalPages to set
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * @param totalRecords
	 *            the totalRecords to set
	 */
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
