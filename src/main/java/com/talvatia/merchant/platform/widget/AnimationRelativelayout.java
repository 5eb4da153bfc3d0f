/*
 * A relative layout that plays a scale-in animation on press and a scale-out one on release. Its
 * click is performed only when the scale-out animation ends, so click listeners run after the
 * release effect finishes.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;

/**
 * 功能描述：带点击动画效果的RelativeLayout
 */
public class AnimationRelativelayout extends RelativeLayout {

    // 按下的动画
	/** The press in animation. */
	private Animation pressInAnimation = null;
	
	// 松开的动画
	/** The press out animation. */
	private Animation pressOutAnimation = null;
	/**
	 * Instantiates a new animation relative layout.
	 * 
	 * @param context
	 *            the context
	 */
	public AnimationRelativelayout(Context context) {
		// Delegates with null attributes, so both constructors load the same animations and
		// listener.
		this(context, null);
	}

	/**
	 * Instantiates a new animation relative layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public AnimationRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		pressOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
		pressOutAnimation.setAnimationListener(new RelativeLayoutClickListener());
	}
	
	// 按下事件，松开事件或者一个手指滑到另一个控件时的处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for down and up keeps this layout as the touch target for the gesture.
		// Cancel clears any running animation and returns false, so no release animation and no
		// click follow.
		boolean clickEnabled =false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startAnimation(pressInAnimation);
			clickEnabled=true;
			break;
		case MotionEvent.ACTION_UP:
			startAnimation(pressOutAnimation);
			clickEnabled=true;
			break;
		case MotionEvent.ACTION_CANCEL:
			clearAnimation();
			clickEnabled=false;
			break;
		}
		return clickEnabled;
	}
	
	/*************************************************
     *点击效果监听
     ************************************************/
    private class RelativeLayoutClickListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            // The click is fired here rather than in onTouchEvent, so it is delayed by the full
            // length of the scale-out animation.
            performClick();
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }
}
