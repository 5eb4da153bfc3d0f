package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;

/**
 * The Class AnimationRelativeImageView. action:点击的时候有点击缩放动画效果
 * 
 */
public class AnimationRelativeImageView extends ImageView {

	// 按下的动画
	/** The press in animation. */
	private Animation pressInAnimation = null;
	
	// 松开的动画
	/** The press out animation. */
	private Animation pressOutAnimation = null;



	/**
	 * Instantiates a new animation image view.
	 * 
	 * @param context
	 *            the context
	 */
	public AnimationRelativeImageView(Context context) {
		// Loads the same press animations as the XML constructor below.
		super(context);
		pressInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		pressOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
		pressOutAnimation.setAnimationListener(new ClickAnimationListener());
	}

	/**
	 * Instantiates a new animation image view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public AnimationRelativeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		pressOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
		// The click fires when the release animation ends, so click listeners run after the
		// scale-out rather than on ACTION_UP.
		pressOutAnimation.setAnimationListener(new ClickAnimationListener());
	}
	// 按下事件，松开事件或者一个手指滑到另一个控件时的处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//当控件可用时处理触摸事件
		if(isEnabled()){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startAnimation(pressInAnimation);
				// Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive here.
				return true;
			case MotionEvent.ACTION_UP:
				startAnimation(pressOutAnimation);
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture stops the animation. No release animation runs, so no click
				// is performed.
				clearAnimation();
				break;
			}
		}
		// When disabled, touches are not consumed and pass on.
		return false;
	}
	private class ClickAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			performClick();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
}
