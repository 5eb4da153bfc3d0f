// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): the device's position
// on a MapView, drawn plainly as a dot with its accuracy circle (and a heading line while the
// compass is on).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
		if (mapView != null) {
			mapView.refresh();
		}
	}

	public LocationData getMyLocation() {
		return data;
	}

	public void enableCompass() {
		compass = true;
	}

	public void disableCompass() {
		compass = false;
	}

	@Override
	protected void draw(Canvas canvas, MapView view) {
		if (data == null) {
			return;
		}
		Point p = view.toPixels(new GeoPoint((int) Math.round(data.latitude * 1e6), (int) Math.round(data.longitude * 1e6)), null);
		// metres per pixel at this latitude and zoom (Web Mercator)
		double mpp = 156543.03392 * Math.cos(Math.toRadians(data.latitude)) / Math.pow(2, view.getZoomLevel());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
		canvas.drawCircle(p.x, p.y, (float) Math.max(6, data.accuracy / mpp), paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		canvas.drawCircle(p.x, p.y, 6, paint);
		if (compass) {
			double a = Math.toRadians(data.direction);
			paint.setStrokeWidth(3);
			canvas.drawLine(p.x, p.y, (float) (p.x + 24 * Math.sin(a)), (float) (p.y - 24 * Math.cos(a)), paint);
		}
	}
}
