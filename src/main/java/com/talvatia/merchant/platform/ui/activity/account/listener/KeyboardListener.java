/*
 * Callback used by the numeric keyboard view for key presses, clears and in/out type changes.
 */
package com.talvatia.merchant.platform.ui.activity.account.listener;

/**
 * 数字键盘操作监听
 * 
 */
public interface KeyboardListener {
	void onKeyboardClear();
	void onTypeChanged(String type);
	void onKeyPressed(String inputValue,boolean reset);
}
