/*
 * Base activity that runs every touch through a gesture detector built on FlingBackListener; when
 * the detector reports a handled gesture, the event is turned into ACTION_CANCEL so child views
 * drop that touch.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

public class ActionBarBlueSlidingCancelActivity extends ActionBarActivity {
	private GestureDetectorCompat gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// a recognized gesture cancels the touch for the views below
		if (gestureDetector.onTouchEvent(event))
			event.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dispatchTouchEvent calls the detector without a null check, so the detector has to exist
		// from onCreate onward.
		gestureDetector = new GestureDetectorCompat(this,
				new FlingBackListener(this));
	}
}
