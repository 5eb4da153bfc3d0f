/*
 * Callback for a long press on a child item, given by its group and child positions.
 */
package com.talvatia.merchant.platform.ui.activity.account.listener;

import android.view.View;

/**
 * Childitem 长按监听
 * 
 */
public interface ItemLongClickListener {
	void onItemLongClick(int groupPosition,int childPosition,View view);
}
