/*
 * Keeps several horizontal scroll views scrolled together: whichever one was touched last becomes
 * the shared static activeScrollView, and its scroll changes are copied to every view listed by
 * RepaymentPlanAdapter.getScrollViews(). The other views get only smoothScrollTo calls and do not
 * send them on.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.talvatia.merchant.platform.adapter.RepaymentPlanAdapter;

/**
 * 用于滚动条联动的ScrollView
 */
public class CHScrollViewFinanceRepaymentPlan extends HorizontalScrollView {

	public CHScrollViewFinanceRepaymentPlan(Context context) {
		super(context);
	}

	public CHScrollViewFinanceRepaymentPlan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHScrollViewFinanceRepaymentPlan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only the view the user last touched relays its scroll. It pushes the new position to
		// every view returned by RepaymentPlanAdapter.getScrollViews().
		if (activeScrollView == this) {
			for (CHScrollViewFinanceRepaymentPlan cHScrollView : RepaymentPlanAdapter.getScrollViews()) {

				// The active view is skipped because it has already scrolled.
				if (activeScrollView != cHScrollView) {
					cHScrollView.smoothScrollTo(l, t);
				}
			}
		} else {
			// The followers moved by smoothScrollTo end up here. They are not the active view, so
			// they do not relay the position back.
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * One static field for the whole class, so all instances share a single active view.
	 */
	static HorizontalScrollView activeScrollView;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Set before the scroll that the touch causes, so the onScrollChanged that follows sees
		// this view as the leader.
		activeScrollView = this;
		return super.onTouchEvent(ev);
	}

}
