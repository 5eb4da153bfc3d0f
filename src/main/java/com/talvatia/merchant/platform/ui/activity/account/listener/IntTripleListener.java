/*
 * Callback that reports three integer values together when they change.
 */
package com.talvatia.merchant.platform.ui.activity.account.listener;

public interface IntTripleListener {
	void onValuesChanged(int newValue1, int newValue2, int newValue3);
}
