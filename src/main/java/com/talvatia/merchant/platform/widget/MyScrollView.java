/*
 * Reports vertical scroll offsets to one ScrollListener, both while the view is touched and after
 * the finger lifts. Each touch event reports the current offset. On ACTION_UP a handler polls
 * every 5 ms and reschedules itself while the offset keeps changing, so fling movement is reported
 * too. Polling stops after the first poll that finds the offset unchanged.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	/**
	 * Each poll reports scrollY, including the final unchanged value, and posts another poll only
	 * if scrollY moved since lastScrollY.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int scrollY = MyScrollView.this.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),
						5);
			}

			if (listener != null) {
				listener.onScroll(scrollY);
			}
		};
	};

	public interface ScrollListener {
		void onScroll(int scrollY);
	}

	private ScrollListener listener;

	public void setOnScrollListener(ScrollListener scrollListener) {
		this.listener = scrollListener;
	}

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int lastScrollY;

	public boolean onTouchEvent(MotionEvent ev) {
		if (listener != null) {
			// Seeding lastScrollY here makes the first poll after ACTION_UP compare against the
			// offset at the last touch event.
			lastScrollY = this.getScrollY();
			listener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			break;
		}

		return super.onTouchEvent(ev);
	}
}
