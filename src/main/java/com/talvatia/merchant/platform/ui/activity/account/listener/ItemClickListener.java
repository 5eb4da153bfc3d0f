/*
 * Callback for a tap on a child item, given by group and child position.
 */
package com.talvatia.merchant.platform.ui.activity.account.listener;

import android.view.View;

/**
 * Childitem 点击监听
 * 
 */
public interface ItemClickListener {
	void onItemClick(int groupPosition,int childPosition,View view);
}
