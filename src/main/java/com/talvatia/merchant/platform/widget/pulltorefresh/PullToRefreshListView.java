/*
 * Gives PullToRefreshBase a ListView and reports when that list sits at its top or bottom edge,
 * which the base uses to decide whether a vertical drag opens the header or the footer.
 */
package com.talvatia.merchant.platform.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A {@link ListView} with a pull-down header and a pull-up footer. The ListView itself carries one
 * header row (an empty frame), so its item positions are one ahead of its adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        // A non-selectable empty frame serves as the header row, so getHeaderViewsCount() is 1 and
        // both readiness checks must count it.
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        // An empty adapter leaves only the header row, so a pull in either direction is allowed.
        if (list.getCount() <= list.getHeaderViewsCount()) {
            return true;
        }
        View first = list.getChildAt(0);
        // Ready when the first visible position is no later than the header count and the top
        // child has not scrolled above the top padding; e.g. with one header row, first visible
        // position 1 with its top at the padding still counts as ready.
        return list.getFirstVisiblePosition() <= list.getHeaderViewsCount() && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count <= list.getHeaderViewsCount()) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Ready only when the last row is visible and its bottom lies within the bottom padding,
        // so the list cannot scroll any further down.
        return list.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
