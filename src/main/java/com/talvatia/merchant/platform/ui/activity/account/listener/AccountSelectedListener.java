package com.talvatia.merchant.platform.ui.activity.account.listener;

/**
 * Callback for a chosen entry, passing type, date and both numbers as strings.
 */
public interface AccountSelectedListener {
	/**
	 * @param billNo 当日编号
	 * @param listId 编号
	 */
	void onAccountSelected(String type,String date,String billNo,String listId);
}
