/*
 * Adds the same fling gesture handling on top of BtBufferActivity: every touch passes through a
 * FlingBackListener-backed detector, and a handled gesture is turned into ACTION_CANCEL before
 * normal dispatch.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

import com.talvatia.merchant.platform.ui.activity.BtBufferActivity;

public class BtBaseSlidingCancelActivity extends BtBufferActivity {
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
		gestureDetector = new GestureDetectorCompat(this,
				new FlingBackListener(this));
	}

	/**
	 * Empty body: this class does nothing when the service connects, and subclasses can override
	 * it.
	 */
	@Override
	protected void onBtServiceConnected() 
	{
		
	}
}
