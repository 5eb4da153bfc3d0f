/*
 * Draws the scanner overlay and animates it by scheduling its own redraw at the end of every
 * onDraw. The box comes from the shared CameraManager. The decode thread feeds candidate points
 * through addPossibleResultPoint; each is shown on the next draw and then dropped. The point list
 * is guarded by its own lock because two threads touch it.
 */
package com.talvatia.merchant.platform.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.talvatia.merchant.platform.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the scan box, outlines the box, moves a
 * laser line across it and marks the points the decoder thinks belong to a code.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 80L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF00CC00;
    private static final int LASER_COLOR = 0xFFFF0000;
    private static final int POINT_COLOR = 0xC0FFFF00;
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.getInstance();
        // Nothing is drawn until CameraManager.init has run, since the box size comes from it.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover the view around the box: a full-width band above it, strips to its
        // left and right, and a full-width band below it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LASER_COLOR);
        laserOffset = (laserOffset + 8) % Math.max(1, frame.height());
        canvas.drawRect(frame.left + 4, frame.top + laserOffset, frame.right - 4, frame.top + laserOffset + 2, paint);

        paint.setColor(POINT_COLOR);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 4.0f, paint);
            }
            // Each batch of points is shown for one draw only.
            possibleResultPoints.clear();
        }
        // Redraws only the box area about every 80 ms, which keeps the laser moving for as long as
        // the view keeps being drawn.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Redraws the view finder for a new scan. */
    public void drawViewfinder() {
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        invalidate();
    }

    /** Called from the decode thread with a point that may belong to a code. */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            // Caps the points kept between two draws at 20.
            if (possibleResultPoints.size() < MAX_POINTS) {
                possibleResultPoints.add(point);
            }
        }
        // postInvalidate is used because this is called from the decode thread, not the main
        // thread.
        postInvalidate();
    }
}
