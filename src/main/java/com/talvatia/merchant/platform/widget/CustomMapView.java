package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.talvatia.merchant.platform.ui.activity.oto.SelectPositionActivity;

/**
 * The map view of the position picker: when the user lets go of the map, the address of the
 * map's centre is looked up (SelectPositionActivity.reverseGeocode).
 */
public class CustomMapView extends MapView {

	public CustomMapView(Context context) {
		super(context);
	}

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SelectPositionActivity.reverseGeocode(getMapCenter());
		}
		return handled;
	}
}
