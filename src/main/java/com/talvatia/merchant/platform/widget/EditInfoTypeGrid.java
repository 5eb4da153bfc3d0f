/*
 * Wraps an XML-defined ViewFlow pager and its circle indicator. After inflation it looks up both
 * children, and setItems fills the pager through a GridPagerAdapter and links the indicator to it.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GridPagerAdapter;
import com.talvatia.merchant.platform.widget.viewflow.CircleFlowIndicator;
import com.talvatia.merchant.platform.widget.viewflow.ViewFlow;

import java.util.List;

/**
 * 编辑联系信息 图标列表类
 */
public class EditInfoTypeGrid extends RelativeLayout {
	private ViewFlow viewFlow;
	private CircleFlowIndicator flowIndicator;

	public EditInfoTypeGrid(Context context) {
		super(context);
	}

	public EditInfoTypeGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditInfoTypeGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initViews() {
		viewFlow = (ViewFlow) this.findViewById(R.id.viewflow);
		flowIndicator = (CircleFlowIndicator) this.findViewById(R.id.viewflowindic);
	}

	public void setItems(List<GridPagerAdapter.CrmFieldItem> items) {
		// Does nothing before inflation, or if the layout lacks viewflow or viewflowindic, so the
		// items are dropped without any error.
		if (viewFlow != null && flowIndicator != null) {
			viewFlow.setAdapter(new GridPagerAdapter(getContext(), items));
			// The current page dot is filled black and the other dots are outlined in grey.
			flowIndicator.setFillColor(Color.BLACK);
			flowIndicator.setStrokeColor(Color.GRAY);
			viewFlow.setFlowIndicator(flowIndicator);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super so that the XML children are already attached when they are looked up.
		initViews();
	}
}
