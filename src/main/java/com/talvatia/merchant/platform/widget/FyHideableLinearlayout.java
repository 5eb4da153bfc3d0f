/*
 * Clips its own drawing to a rectangle with a small tail, pointing down, at the centre of the
 * bottom edge. The constructors switch the view to a software layer, and onDraw builds the outline
 * as a path and clips the canvas to it before LinearLayout draws.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 带尾巴的线性布局
 * 
 */
public class FyHideableLinearlayout extends LinearLayout {

    public FyHideableLinearlayout(Context context) {
        super(context);
        // setLayerType exists only from API 11, so older versions skip the call.
        if (Build.VERSION.SDK_INT > 10) {
            // 关闭硬件加速，使用软件层绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public FyHideableLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT > 10) {
            // 关闭硬件加速，使用软件层绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Path p = new Path();
        p.moveTo(0, 0);
        p.lineTo(width, 0);
        // The body ends 13 px above the bottom, and the tail is 22 px wide with its point at the
        // bottom centre. With width 200 and height 100, the body reaches y=87 and the tail runs
        // from x=89 to x=111, meeting at (100,100).
        p.lineTo(width, height - 13);
        p.lineTo(width / 2 + 11, height - 13);
        p.lineTo(width / 2, height);
        p.lineTo(width / 2 - 11, height - 13);
        p.lineTo(0, height - 13);
        p.moveTo(0, 0);
        // The clip applies to whatever super.onDraw paints after this point.
        canvas.clipPath(p);
        super.onDraw(canvas);
    }
}
