/*
 * Lets a paged request advance itself to the next page of results.
 */
package com.talvatia.merchant.platform.entity;

public interface FyListRequestImpl {

	/**
	 * 设置当前的请求页数，用作分页时，请求的数据页数加一
	 */
	public void plusRequestPage();

}
