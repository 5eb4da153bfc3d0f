/*
 * Draws one circle per page of the bound pager and a filled circle over the current page, tracking
 * the pager through page-change callbacks. setViewPager registers the indicator as a listener and
 * seeds currentPage from the pager. The three callbacks update currentPage and pageOffset, and
 * onDraw reads both to place the filled circle: it slides by the scroll fraction when snap is off
 * and jumps page to page when snap is on. onMeasure and onDraw both take the page count from the
 * pager's adapter on each call, so adapter changes show up on the next layout or redraw.
 */
package com.talvatia.merchant.platform.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;

/**
 * A row (or column) of circles, one per page of a {@link ViewPager}; the current page's circle is
 * filled. It follows the pager through its own page-change listener, added beside the pager's
 * other listeners.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Fills every page circle; onDraw skips it when its alpha is zero.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outlines each page circle; a non-zero width also shrinks the page fill so the outline sits
     * over its edge.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints the current-page circle, drawn last so it covers the page circle beneath.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int orientation;
    private boolean centered;
    private boolean snap;
    private ViewPager viewPager;
    private int currentPage;
    /**
     * Scroll fraction from the last onPageScrolled, added to currentPage in onDraw only when snap
     * is off; reset to 0 once scrolling goes idle.
     */
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        // Values set on the view override the theme style passed as defStyle, and the resource
        // defaults cover anything neither supplies.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
                res.getBoolean(R.bool.default_circle_indicator_centered));
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
                res.getInteger(R.integer.default_circle_indicator_orientation));
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
                res.getColor(R.color.default_circle_indicator_page_color)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
                res.getColor(R.color.default_circle_indicator_stroke_color)));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
                res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
                res.getColor(R.color.default_circle_indicator_fill_color)));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius,
                res.getDimension(R.dimen.default_circle_indicator_radius));
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap,
                res.getBoolean(R.bool.default_circle_indicator_snap));
        if (a.hasValue(R.styleable.CirclePageIndicator_android_background)) {
            setBackgroundDrawable(a.getDrawable(R.styleable.CirclePageIndicator_android_background));
        }
        // Recycled only after every attribute has been read from it.
        a.recycle();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The radius changes the measured size as well as the drawing, so a new layout is
        // requested along with the redraw.
        requestLayout();
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Follows {@code pager}; its adapter must be set first. */
    public void setViewPager(ViewPager pager) {
        // Binding the same pager again is a no-op, so its listener is not removed and added a
        // second time.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's page so the first draw is right before any callback arrives.
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /** The page whose circle is filled. */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns 0 with no pager or no adapter, which makes onDraw return before drawing anything.
     */
    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // The adapter may have shrunk since currentPage was set, so it is clamped to the last
        // page.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int longEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortStart = horizontal ? getPaddingTop() : getPaddingLeft();
        // Centres are three radii apart: one diameter plus a one-radius gap.
        float step = radius * 3;
        float shortOffset = shortStart + radius;
        float longOffset = longStart + radius;
        if (centered) {
            // Width 200, no padding, 4 pages, radius 5: step 15, longOffset 5 + 100 - 30 = 75, so
            // centres land at 75, 90, 105 and 120.
            longOffset += ((longSize - longStart - longEnd) / 2.0f) - ((count * step) / 2.0f);
        }
        // Radius 5 and stroke 2 give a fill radius of 4; the stroke, centred on radius 5, then
        // spans 4 to 6 and meets the fill without a gap.
        float pageFillRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2.0f : radius;
        for (int i = 0; i < count; i++) {
            float along = longOffset + i * step;
            float x = horizontal ? along : shortOffset;
            float y = horizontal ? shortOffset : along;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(x, y, pageFillRadius, pagePaint);
            }
            // The two radii differ only when the stroke has a width, so a zero-width stroke draws
            // no outline.
            if (pageFillRadius != radius) {
                canvas.drawCircle(x, y, radius, strokePaint);
            }
        }
        // With snap off, page 1 and offset 0.4 put the filled centre 1.4 steps along, between
        // circles 1 and 2.
        float filled = longOffset + (currentPage + (snap ? 0 : pageOffset)) * step;
        canvas.drawCircle(horizontal ? filled : shortOffset, horizontal ? shortOffset : filled, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int count = pageCount();
        // Count diameters plus count - 1 one-radius gaps, plus one pixel: 4 pages of radius 5 give
        // 40 + 15 + 1 = 56.
        int along = (int) (count * 2 * radius + (count - 1) * radius + 1);
        int across = (int) (2 * radius + 1);
        int w = horizontal ? along + getPaddingLeft() + getPaddingRight() : across + getPaddingLeft() + getPaddingRight();
        int h = horizontal ? across + getPaddingTop() + getPaddingBottom() : along + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most spec from the parent override the wanted size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The position and the fraction are stored together, so the filled circle follows the
        // finger during a drag.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // With snap off and a scroll still in progress, placing the circle is left to
        // onPageScrolled, so it does not jump ahead of the drag.
        if (snap || pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling is idle, the page is taken again from the pager and any leftover fraction
        // is dropped.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }
    }
}
