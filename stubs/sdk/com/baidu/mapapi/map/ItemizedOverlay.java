// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): markers drawn with
// one drawable at their points. A tap within a marker's bounds calls onTap(index); any other tap
// onTap(point, mapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
		if (mapView != null) {
			mapView.refresh();
		}
	}

	public boolean removeItem(T item) {
		return items.remove(item);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** A marker was tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The map was tapped away from the markers. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	protected void draw(Canvas canvas, MapView view) {
		if (marker == null) {
			return;
		}
		int w = Math.max(marker.getIntrinsicWidth(), 16);
		int h = Math.max(marker.getIntrinsicHeight(), 16);
		Point p = new Point();
		for (T item : items) {
			view.toPixels(item.getPoint(), p);
			// bottom centre of the marker on the point
			marker.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
			marker.draw(canvas);
		}
	}

	@Override
	protected boolean onTap(float x, float y, MapView view) {
		int w = marker == null ? 16 : Math.max(marker.getIntrinsicWidth(), 16);
		int h = marker == null ? 16 : Math.max(marker.getIntrinsicHeight(), 16);
		Point p = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			view.toPixels(items.get(i).getPoint(), p);
			if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
				return onTap(i);
			}
		}
		return onTap(view.fromPixels(Math.round(x), Math.round(y)), view);
	}
}
