/*
 * Gives PullToRefreshBase a plain ScrollView and reports its top and bottom edges from the scroll
 * offset.
 */
package com.talvatia.merchant.platform.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A {@link ScrollView} with a pull-down header (and a pull-up footer in {@link #MODE_BOTH}).
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scroll = getRefreshableView();
        View child = scroll.getChildAt(0);
        // With no content the view counts as at its bottom. Otherwise it is at the bottom once
        // scrollY reaches content height minus view height, e.g. 400 for 1200 pixels of content in
        // an 800-pixel view. Content shorter than the view gives a negative limit, so it is always
        // ready.
        return child == null || scroll.getScrollY() >= child.getHeight() - scroll.getHeight();
    }
}
