/*
 * RelativeLayout drawn through a clip outline: a rectangle whose bottom edge is raised 13 pixels,
 * except for a 22-pixel-wide triangle pointing down to the bottom centre. Each constructor
 * switches to a software layer on API levels above 10 so the path clip in onDraw is applied.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HideableRelativelayout extends RelativeLayout {
    public HideableRelativelayout(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT > 10) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public HideableRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT > 10) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public HideableRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT > 10) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        Path path = new Path();

        // E.g. width 200 and height 100: the edge runs at y 87, and the triangle spans x 89 to 111
        // with its tip at (100, 100).
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h - 13);
        path.lineTo(w / 2 + 11, h - 13);
        path.lineTo(w / 2, h);
        path.lineTo(w / 2 - 11, h - 13);
        path.lineTo(0, h - 13);
        path.moveTo(0, 0);

        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
