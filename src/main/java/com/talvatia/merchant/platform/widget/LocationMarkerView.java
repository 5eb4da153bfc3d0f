/*
 * Draws a marker bitmap centred in the view and records its top-left corner in static fields, so
 * the bitmap and the last drawn position are shared by all instances; each new instance reloads
 * the bitmap.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.talvatia.merchant.platform.R;

public class LocationMarkerView extends View {

	static public Bitmap markerBitmap;
	static public int markerX;
	static public int markerY;
	
	public LocationMarkerView(Context context) {
		super(context);
		markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_marker);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. width 100 and bitmap width 20 give 100/2 - 20/2 = 40.
        markerX = getWidth() / 2 - markerBitmap.getWidth() / 2;
        markerY = getHeight() / 2 - markerBitmap.getHeight() / 2;
        canvas.drawBitmap(markerBitmap, markerX, markerY, null);
    }
}
