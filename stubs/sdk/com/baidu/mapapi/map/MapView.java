// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here). A plain view that
// holds the centre, zoom level and overlays it is given and draws them simply: a light background
// with a degree grid, the centre and zoom as text, and the overlays' markers projected with Web
// Mercator around the centre. Taps go to the overlays (markers first); double taps zoom in when
// double-click zooming is on; the built-in zoom controls are two "+"/"-" boxes at the lower right.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapView extends ViewGroup {

	public static final int MIN_ZOOM = 3;
	public static final int MAX_ZOOM = 19;
	private static final String STATE_LAT = "com.baidu.mapapi.map.MapView.lat";
	private static final String STATE_LON = "com.baidu.mapapi.map.MapView.lon";
	private static final String STATE_ZOOM = "com.baidu.mapapi.map.MapView.zoom";
	private static final int ZOOM_BOX = 48;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private GeoPoint center = new GeoPoint(39915000, 116404000);
	private int zoom = 12;
	private boolean clickEnabled = true;
	private boolean doubleClickZooming = true;
	private boolean builtInZoomControls;
	private boolean paused;
	private MKMapViewListener listener;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return tapAt(e.getX(), e.getY());
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!doubleClickZooming) {
					return false;
				}
				setZoomLevel(zoom + 1);
				return true;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
		invalidate();
	}

	public void setDoubleClickZooming(boolean on) {
		doubleClickZooming = on;
	}

	/** Redraws the map and its overlays. */
	public void refresh() {
		invalidate();
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void setZoomLevel(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		invalidate();
	}

	void setMapCenter(GeoPoint point) {
		if (point != null) {
			center = point;
			invalidate();
		}
	}

	void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	void notifyAnimationFinished() {
		if (listener != null) {
			listener.onMapAnimationFinish();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void onPause() {
		// In this stub pausing only sets the flag and drawing and taps go on, whereas the Baidu
		// SDK's onPause suspends the map's rendering until onResume.
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	public void onSaveInstanceState(Bundle out) {
		out.putInt(STATE_LAT, center.getLatitudeE6());
		out.putInt(STATE_LON, center.getLongitudeE6());
		out.putInt(STATE_ZOOM, zoom);
	}

	public void onRestoreInstanceState(Bundle in) {
		if (in != null && in.containsKey(STATE_ZOOM)) {
			center = new GeoPoint(in.getInt(STATE_LAT), in.getInt(STATE_LON));
			zoom = in.getInt(STATE_ZOOM);
		}
	}

	// ---------------------------------------------------------------- projection (Web Mercator)

	private double worldSize() {
		return 256.0 * Math.pow(2, zoom);
	}

	private double worldX(double lonDeg) {
		return (lonDeg + 180.0) / 360.0 * worldSize();
	}

	private double worldY(double latDeg) {
		double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latDeg)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
	}

	/** The view position of a point, relative to the centre of the view. */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double cx = worldX(center.getLongitudeE6() / 1e6);
		double cy = worldY(center.getLatitudeE6() / 1e6);
		out.x = (int) Math.round(getWidth() / 2.0 + worldX(point.getLongitudeE6() / 1e6) - cx);
		out.y = (int) Math.round(getHeight() / 2.0 + worldY(point.getLatitudeE6() / 1e6) - cy);
		return out;
	}

	/** The point under a view position. */
	public GeoPoint fromPixels(int x, int y) {
		double wx = worldX(center.getLongitudeE6() / 1e6) + x - getWidth() / 2.0;
		double wy = worldY(center.getLatitudeE6() / 1e6) + y - getHeight() / 2.0;
		double lon = wx / worldSize() * 360.0 - 180.0;
		double n = Math.PI - 2 * Math.PI * wy / worldSize();
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	// ---------------------------------------------------------------- touch and drawing

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/** A tap at a view position: the zoom boxes, else the overlays from the top one down. */
	boolean tapAt(float x, float y) {
		if (builtInZoomControls && y >= getHeight() - ZOOM_BOX && x >= getWidth() - 2 * ZOOM_BOX) {
			setZoomLevel(x < getWidth() - ZOOM_BOX ? zoom + 1 : zoom - 1);
			return true;
		}
		if (!clickEnabled) {
			return false;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTap(x, y, this)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This stub draws no map data, only a plain background, a degree grid, the overlays and
		// the centre and zoom as text, unlike the Baidu SDK, which renders real map content.
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE6));
		paint.setColor(Color.rgb(0xCC, 0xCC, 0xC4));
		paint.setStrokeWidth(1);
		double step = Math.max(0.001, 360.0 / Math.pow(2, zoom) / 4);
		GeoPoint tl = fromPixels(0, 0);
		GeoPoint br = fromPixels(getWidth(), getHeight());
		Point p = new Point();
		for (double lon = Math.floor(tl.getLongitudeE6() / 1e6 / step) * step; lon <= br.getLongitudeE6() / 1e6; lon += step) {
			toPixels(new GeoPoint(center.getLatitudeE6(), (int) Math.round(lon * 1e6)), p);
			canvas.drawLine(p.x, 0, p.x, getHeight(), paint);
		}
		for (double lat = Math.floor(br.getLatitudeE6() / 1e6 / step) * step; lat <= tl.getLatitudeE6() / 1e6; lat += step) {
			toPixels(new GeoPoint((int) Math.round(lat * 1e6), center.getLongitudeE6()), p);
			canvas.drawLine(0, p.y, getWidth(), p.y, paint);
		}
		for (Overlay o : overlays) {
			o.draw(canvas, this);
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(24);
		canvas.drawText(String.format(Locale.US, "%.6f, %.6f  z%d", center.getLatitudeE6() / 1e6,
				center.getLongitudeE6() / 1e6, zoom), 8, 28, paint);
		if (builtInZoomControls) {
			int top = getHeight() - ZOOM_BOX;
			int left = getWidth() - 2 * ZOOM_BOX;
			paint.setColor(Color.WHITE);
			canvas.drawRect(left, top, getWidth(), getHeight(), paint);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(32);
			canvas.drawText("+", left + 16, top + 34, paint);
			canvas.drawText("-", left + ZOOM_BOX + 18, top + 34, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
