/*
 * Closes the given activity when the user flings to the right. A fling counts only if it travels
 * more than 50 pixels right and drifts less than 25 pixels vertically; every other gesture
 * callback returns false or does nothing.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talvatia.merchant.platform.R;

public class FlingBackListener implements GestureDetector.OnGestureListener{
	
	Activity activity=null;
	public FlingBackListener(Activity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean f;
		// Example: a fling from (100,200) to (160,210) moves 60 right and 10 down, so the activity
		// finishes; ending at (160,230) drifts 30 and is ignored. A null event also gives false.
		if ((e2 != null) && (e1 != null) && (e2.getX() - e1.getX() > 50.0F)
				&& (Math.abs(e2.getY() - e1.getY()) < 25.0F)) {
			 activity.finish();
		     
		     // Called after finish() so this exit animation replaces the default transition.
		     activity.overridePendingTransition(R.anim.absence, R.anim.activity_right_out_animation);
			f = true;
		} else {
			f = false;
		}
		return f;

	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
