package com.talvatia.merchant.platform.entity.oto;

import java.util.List;

/**
 * One page of group-buying orders. totalPages and totalRecords are set on their own rather than
 * counted from orders, and each reads 0 when never set.
 */
public class GroupBuyingOrderRespEntity extends OtoBaseResponseEntity {

	/**
	 * @Fields orders
	 */
	private List<OrderInfo> orders;
	/**
	 * @Fields totalPages
	 */
	private int totalPages;
	/**
	 * @Fields totalRecords
	 */
	private int totalRecords;

	/**
	 * @return the orders
	 */
	public List<OrderInfo> getOrders() {
		return orders;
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
	 * @param orders
	 *            the orders to set
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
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
