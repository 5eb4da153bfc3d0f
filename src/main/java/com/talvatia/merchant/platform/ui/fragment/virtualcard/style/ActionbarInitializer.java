/*
 * Contract for applying a style to an action bar widget, given a Context.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard.style;

import android.content.Context;

import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

/**
 * Actionbar界面样式初始化
 */
public interface ActionbarInitializer {

	public void styleActionbar(Context ctx, ActionbarLeftRightButton actionbar);
}
