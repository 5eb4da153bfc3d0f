// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): something a MapView
// draws over its map (MapView.getOverlays()).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws this overlay; the view projects points with {@link MapView#toPixels}. */
	protected abstract void draw(Canvas canvas, MapView mapView);

	/** A tap at a view position; true when this overlay took it. */
	protected boolean onTap(float x, float y, MapView mapView) {
		return false;
	}
}
