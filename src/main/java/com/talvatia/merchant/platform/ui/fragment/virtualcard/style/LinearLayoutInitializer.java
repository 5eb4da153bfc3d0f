/*
 * Contract for styling a LinearLayout using a given Context.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard.style;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout初始化的样式
 */
public interface LinearLayoutInitializer {

	public void styleLayout(Context ctx, LinearLayout layout);
}
