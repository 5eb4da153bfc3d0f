/*
 * A horizontal scroll view that mirrors its scroll offset onto the other instances in
 * FinanceCalcResultAdapter.getScrollViews, so the last one touched drives the rest.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.talvatia.merchant.platform.adapter.FinanceCalcResultAdapter;

public class CHScrollView extends HorizontalScrollView {

	HorizontalScrollView touchedScrollView;

	public CHScrollView(Context context) {
		super(context);
	}

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The field only ever holds null or this, so an instance broadcasts while it is the most
		// recently touched one. While broadcasting, super.onScrollChanged is skipped.
		if (touchedScrollView == this) {
			for (CHScrollView someScrollView : FinanceCalcResultAdapter
					.getScrollViews()) {
				// The other views follow through smoothScrollTo. Their own onScrollChanged then
				// takes the super branch because their field is null, so the scroll is not echoed
				// back.
				if (touchedScrollView != someScrollView)
					someScrollView.smoothScrollTo(l, t);
			}
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		for (CHScrollView someScrollView : FinanceCalcResultAdapter
				.getScrollViews()) {
			// Clearing every instance first leaves this one as the only broadcaster.
			someScrollView.touchedScrollView = null;
		}
		touchedScrollView = this;
		return super.onTouchEvent(ev);
	};
}
