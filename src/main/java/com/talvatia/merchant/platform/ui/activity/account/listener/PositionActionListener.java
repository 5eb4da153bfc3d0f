/*
 * Callback that reports an action code chosen for the item at a list position.
 */
package com.talvatia.merchant.platform.ui.activity.account.listener;

public interface PositionActionListener {
	public void onPositionAction(int position, int action);
}
