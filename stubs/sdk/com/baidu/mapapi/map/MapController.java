// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): moves and zooms its
// MapView (centre and zoom level are kept by the view).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Sets the zoom level (clamped to the view's 3..19); returns the level now in use. */
	public int setZoom(int level) {
		mapView.setZoomLevel(level);
		return mapView.getZoomLevel();
	}

	public boolean zoomIn() {
		int before = mapView.getZoomLevel();
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = mapView.getZoomLevel();
		return setZoom(before - 1) != before;
	}

	/** Whether taps reach the overlays. */
	public void enableClick(boolean enable) {
		mapView.setClickEnabled(enable);
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/** Moves to a point and reports the end of the move to the view's listener. */
	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
		mapView.notifyAnimationFinished();
	}
}
