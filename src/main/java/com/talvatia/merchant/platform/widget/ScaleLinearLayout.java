/*
 * Makes a LinearLayout act as a button that shrinks while pressed and restores on release, firing
 * its click listener only when the restore animation ends. A touch that is cancelled or slides
 * outside the bounds sets clickCancelled. That flag suppresses the click and is cleared when the
 * animation ends.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;

/**
 * 自定义效果按钮 手指按下时播放缩小动画 手指抬起时播放还原动画 动画结束后触发点击事件
 * 
 */
public class ScaleLinearLayout extends LinearLayout {

	private Animation scaleInAnimation = null;
	private Animation scaleOutAnimation = null;
	View.OnClickListener clickListener;
	boolean clickCancelled;

	public ScaleLinearLayout(Context context) {
		this(context, null);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The animations are loaded only outside the layout editor; in edit mode they stay null.
		if (!isInEditMode()) {
			scaleInAnimation = AnimationUtils.loadAnimation(context,R.anim.scale_in);
			scaleOutAnimation = AnimationUtils.loadAnimation(context,R.anim.scale_out);
			scaleOutAnimation
					.setAnimationListener(new ScaleOutAnimationListener());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.startAnimation(scaleInAnimation);
			// Consuming ACTION_DOWN makes the rest of the gesture arrive here. Every other action
			// is also passed to super.onTouchEvent.
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			this.startAnimation(scaleOutAnimation);
			break;
		case MotionEvent.ACTION_CANCEL:
			clickCancelled = true;
			this.startAnimation(scaleOutAnimation);
			break;
		case MotionEvent.ACTION_MOVE:
			int height = getHeight();
			int width = getWidth();
			float x = event.getX();
			float y = event.getY();
			// For example, on a 200 px wide layout a finger at x 210 cancels the click, and moving
			// back inside does not clear the flag.
			if ((x < 0) || (x > width) || (y < 0) || (y > height)) {
				clickCancelled = true;
			}
		}

		if (!result) {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The listener is stored instead of passed to super, so clicks come only from the end of
		// the scale-out animation.
		clickListener = listener;
	}

	class ScaleOutAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (!clickCancelled) {
				if (clickListener != null) {
					clickListener.onClick(ScaleLinearLayout.this);
				}
			}
			clickCancelled = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

}
