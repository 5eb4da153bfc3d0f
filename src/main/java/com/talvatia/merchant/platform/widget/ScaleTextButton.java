/*
 * Makes a TextView act like a button that shrinks while pressed and springs back on release,
 * delivering the click only after the release animation ends. The click listener is kept here
 * instead of in the base view. ignoreClick, set when the gesture is cancelled or leaves the view's
 * bounds, suppresses that delayed click for the current gesture.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class ScaleTextButton extends TextView {

	/**
	 * Both stay null in the layout editor, where isInEditMode skips loading them.
	 */
	private Animation scaleInAnimation = null, scaleOutAnimation = null;
	View.OnClickListener clickListener;
	boolean ignoreClick;

	public ScaleTextButton(Context context) {
		super(context);

		if (!isInEditMode()) {
			scaleInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.scale_in);
			scaleOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.scale_out);
            scaleOutAnimation.setAnimationListener(new AnimationEndListener());
        }
	}

	public ScaleTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			scaleInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.scale_in);
			scaleOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.scale_out);
			scaleOutAnimation.setAnimationListener(new AnimationEndListener());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture, so the later move, up and cancel events reach
			// this view.
			startAnimation(scaleInAnimation);
			return true;
		case MotionEvent.ACTION_UP:
			startAnimation(scaleOutAnimation);
			break;
		case MotionEvent.ACTION_CANCEL:
			ignoreClick = true;
			startAnimation(scaleOutAnimation);
			break;
		case MotionEvent.ACTION_MOVE:
			int height = getHeight();
			int width = getWidth();
			float x = event.getX();
			float y = event.getY();
			// Moving off the view, e.g. to x = -5 or to a y greater than the height, marks the
			// gesture as not a click; ignoreClick stays set until the release animation ends.
			if (x < 0 || x > width || y < 0 || y > height) {
				ignoreClick = true;
			}
			break;
		}
		// The base view never holds the listener, so its own click handling here cannot fire a
		// second click.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
	    clickListener = l;
	}

	class AnimationEndListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationRepeat(Animation animation) {
		}
		
        public void onAnimationEnd(Animation animation) {
            // ignoreClick is reset on every animation end, so the next gesture starts clean.
            if (!ignoreClick) {
                ScaleTextButton.this.clearAnimation();
                if (clickListener != null) {
                    clickListener.onClick(ScaleTextButton.this);
                }
            }
            ignoreClick = false;
        }

	}

}
