/*
 * Draws one outlined circle per page, spaced three radii apart and centred horizontally, plus a
 * filled circle at a fractional page position. ViewFlow drives it through setPageCount and
 * onScrolled, and onScrolled moves the filled circle smoothly between outlines during a swipe.
 */
package com.talvatia.merchant.platform.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvatia.merchant.platform.R;

/**
 * A row of circle outlines, one per page of a {@link ViewFlow}, with a filled circle that follows
 * the page being shown.
 */
public class CircleFlowIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int pageCount;
    private float position;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        fillPaint.setStyle(Paint.Style.FILL);
        // When the attribute is absent, both fill and stroke default to opaque white.
        fillPaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_cFillColor, 0xFFFFFFFF));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_cStrokeColor, 0xFFFFFFFF));
        // The default radius is 4dp in pixels; e.g. 8 at density 2.0.
        radius = a.getDimension(R.styleable.CircleFlowIndicator_cRadius, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    void setPageCount(int count) {
        pageCount = count;
        requestLayout();
        invalidate();
    }

    void onScrolled(int page, float offset) {
        // e.g. page 2 at offset 0.5 puts the filled circle halfway between the third and fourth
        // outlines.
        position = page + offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted width is three radii per page plus horizontal padding, and the wanted height
        // is a diameter plus two pixels plus vertical padding; resolveSize lets the parent's spec
        // cap or fix either one. E.g. 5 pages at radius 8 want 120 pixels plus padding.
        int w = (int) (pageCount * 3 * radius) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius + 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 3 * radius;
        // The centre of slot i is at left + i*step, with the row of slots centred in the full
        // width and padding ignored; e.g. width 200, 5 pages and step 24 give left =
        // (200-120)/2+12 = 52.
        float left = (getWidth() - pageCount * step) / 2 + step / 2;
        float y = getHeight() / 2.0f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(left + i * step, y, radius, strokePaint);
        }
        // With no pages nothing is filled, so a stale position is never drawn.
        if (pageCount > 0) {
            canvas.drawCircle(left + position * step, y, radius, fillPaint);
        }
    }
}
