package com.talvatia.merchant.platform.entity.oto;

import java.util.List;

/**
 * 
 * 查询抢购响应
 * 
 */
public class QueryGroupBuyingRespEntity extends OtoBaseResponseEntity {

	/** 总页数 */
	private int totalPages;
	/** 总记录数 */
	private int totalRecords;

	/** 抢购列表 */
	private List<GroupBuyingInfo> groupons;

	/**
	 * @return the groupons
	 */
	public List<GroupBuyingInfo> getGroupons() {
		return groupons;
	}

	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * @return the totalRecords
	 */
	public int getTotalRecords() {
		return totalRecords;
	}

	/**
	 * @param groupons
	 *            the groupons to set
	 */
	public void setGroupons(List<GroupBuyingInfo> groupons) {
		this.groupons = groupons;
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
