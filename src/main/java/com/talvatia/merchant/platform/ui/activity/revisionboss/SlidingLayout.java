/*
 * Lays its children side by side in one row and scrolls horizontally to reveal whatever lies past
 * its right edge. onLayout sets maxScroll from the total child width, and open, close and toggle
 * animate the scroll with a Scroller that computeScroll advances each frame. Scroll position alone
 * decides the state: any positive X, even mid-animation, counts as open.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 类说明：实现侧边栏滑动
 *
 */
public class SlidingLayout extends ViewGroup {
    private Scroller scroller;
    /**
     * Children's total width minus this view's width, recomputed on every layout; children of 300
     * and 120 px in a 300 px view give 120.
     */
    private int maxScroll;


    private int maxChildHeight = 0;
    private int maxChildWidth = 0;

    /**
     * 使用此方法可以调整每一个child的大小，以及最终自己的大小
     */
    private void measureChildView(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // Relies on the provisional size that onMeasure sets first. Children without layout params
        // are neither measured nor counted in the maxima.
        LayoutParams lp = child.getLayoutParams();

        if (lp != null) {
            int widthSpec;
            int heightSpec;

            // MATCH_PARENT gets exactly this layout's provisional size and a fixed size exactly
            // itself. Other children get the provisional size as an upper bound.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY);
            } else if (lp.width >= 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.AT_MOST);
            }

            if (lp.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.AT_MOST);
            }

            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
        }
    }


    public SlidingLayout(Context context) {
        super(context);
        initScroller();
    }


    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
    }

    public void resetScroll() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    void smoothScrollTo(int dx) {
        int sx = getScrollX();
        // Animates by dx pixels from the current X over 1000 ms; invalidate starts the
        // computeScroll loop.
        scroller.startScroll(sx, getScrollY(), dx, getScrollY(), 1000);
        invalidate();
    }

    // can tell if it's opened
    public boolean isOpened() {
        return getScrollX() > 0;
    }

    public void open() {
        if (getScrollX() <= 0) {
            smoothScrollTo(maxScroll);
        }
    }

    @Override
    public void computeScroll() {
        // On each frame, moves to the scroller's position and invalidates again until the
        // animation finishes.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();

                if (oldX != newX || oldY != newY) {
                    scrollTo(newX, newY);
                }
                invalidate();
            }
        }
    }

    public void close() {
        // Scrolls back by maxScroll, which lands at 0 only from the fully open position.
        if (getScrollX() > 0) {
            smoothScrollTo(-maxScroll);
        }
    }

    // 切换打开/关闭状态，返回切换后是否为打开
    public boolean toggle() {
        // Any running animation is stopped first so the current X is final. An open view then
        // scrolls back by exactly its X to reach 0, and a closed one scrolls by maxScroll.
        scroller.abortAnimation();
        int sx = getScrollX();
        boolean isopen = sx <= 0;
        if (sx > 0) {
            smoothScrollTo(-sx);
        } else {
            smoothScrollTo(maxScroll);
        }
        return isopen;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Children start at x 0 and at the top padding; left padding is not applied.
        int cl = 0, ct = 0, cr = 0, cb = 0;
        //设置子布局的位置
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ct = getPaddingTop();
            cl = cr;
            cr = cl + child.getMeasuredWidth();
            cb = ct + child.getMeasuredHeight();
            child.layout(cl, ct, cr, cb);
        }
        maxScroll = cr - getWidth();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        // A provisional size, 400 px under UNSPECIFIED and the spec size otherwise, lets
        // measureChildView read getMeasuredWidth and getMeasuredHeight.
        setMeasuredDimension(getDefaultSize(400, widthMeasureSpec), getDefaultSize(400, heightMeasureSpec));
        
        // measure and set self size
        maxChildHeight = 0;
        maxChildWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChildView(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        // getDefaultSize returns the spec size under EXACTLY and AT_MOST, so the largest child
        // sets this view's size only under UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(maxChildWidth, widthMeasureSpec), 
                getDefaultSize(maxChildHeight, heightMeasureSpec));
    }

    // 滚动后请求重绘
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        postInvalidate();
    }
}
