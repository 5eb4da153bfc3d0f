/*
 * Contract for styling a Button with a given Context.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard.style;

import android.content.Context;
import android.widget.Button;

/**
 * Button初始化样式
 */
public interface ButtonInitializer {

	public void styleButton(Context ctx, Button btn);
}
