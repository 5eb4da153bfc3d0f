/*
 * Contract for styling a TextView using a given Context.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard.style;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView初始化样式
 */
public interface TextViewInitializer {

	public void styleTextView(Context ctx, TextView tv);
}
